// Stand-in for cocos2d-android's CCLabel (the engine is served by no registry): a text node that
// keeps its string and colour; nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
    public enum TextAlignment { LEFT, CENTER, RIGHT }

    private String string;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

    /**
     * Dimensions, alignment, font name and size are all dropped here, while the engine renders the
     * text with them.
     */
    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        return makeLabel(string, fontName, fontSize);
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        CCLabel label = new CCLabel();
        label.string = string;
        return label;
    }

    public String getString() { return string; }

    public void setString(String string) { this.string = string; }

    public void setColor(ccColor3B color) { this.color = color; }
}
