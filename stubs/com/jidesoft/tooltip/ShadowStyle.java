// Stand-in for the vendor's balloon shadow settings: a small working replacement on Swing.
package com.jidesoft.tooltip;

import java.awt.Color;

/**
 * The shadow drawn under a balloon: its offset and color.
 */
public class ShadowStyle {

    private final int offset;
    private final Color color;

    public ShadowStyle(int offset, Color color) {
        this.offset = offset;
        this.color = color;
    }

    public int getOffset() {
        return offset;
    }

    public Color getColor() {
        return color;
    }
}
