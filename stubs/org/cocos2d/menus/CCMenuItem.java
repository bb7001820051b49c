// Stand-in for cocos2d-android's CCMenuItem (the engine is served by no registry): an item that
// calls its selector on its target, by name, with itself as the sender.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private Object target;
    private String selector;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    public String getSelector() { return selector; }

    /**
     * Calls the selector with no enabled check, while the engine's item does so only while it is
     * enabled.
     */
    public void activate() {
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no selector " + selector + " on " + target, e);
        }
    }
}
