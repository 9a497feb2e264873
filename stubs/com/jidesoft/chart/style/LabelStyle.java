// Stand-in for the vendor's chart label style: a small working replacement on Swing.
package com.jidesoft.chart.style;

import java.awt.Color;
import java.awt.Font;

/**
 * How a chart label is drawn: colour, font and rotation (radians).
 */
public class LabelStyle {

    private Color color;
    private Font font;
    private double rotation;

    public LabelStyle() {
        this(Color.BLACK, null, 0);
    }

    public LabelStyle(Color color) {
        this(color, null, 0);
    }

    public LabelStyle(Color color, Font font) {
        this(color, font, 0);
    }

    public LabelStyle(Color color, Font font, double rotation) {
        this.color = color;
        this.font = font;
        this.rotation = rotation;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public double getRotation() {
        return rotation;
    }

}
