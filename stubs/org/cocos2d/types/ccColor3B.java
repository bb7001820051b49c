// Stand-in for cocos2d-android's ccColor3B (the engine is served by no registry): an RGB colour.
package org.cocos2d.types;

public class ccColor3B {
    public final int r, g, b;

    public ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public static ccColor3B ccc3(int r, int g, int b) {
        return new ccColor3B(r, g, b);
    }
}
