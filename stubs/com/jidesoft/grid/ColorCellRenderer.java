/*
 * Stand-in for the vendor's color cell renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Shows a color as a swatch followed by its red, green and blue values.
 */
public class ColorCellRenderer extends ContextSensitiveCellRenderer {
    private boolean colorValueVisible = true;
    private boolean colorIconVisible = true;

    public ColorCellRenderer() {
        super(Color.class);
    }

    /** Whether an empty color is drawn as a cross rather than as a checkerboard. */
    private boolean crossBackGroundStyle = true;

    public boolean isCrossBackGroundStyle() {
        return crossBackGroundStyle;
    }

    public void setCrossBackGroundStyle(boolean crossBackGroundStyle) {
        this.crossBackGroundStyle = crossBackGroundStyle;
    }

    public boolean isColorIconVisible() {
        return colorIconVisible;
    }

    /**
     * @param visible false to show the color's text without its swatch
     */
    public void setColorIconVisible(boolean visible) {
        colorIconVisible = visible;
    }

    public boolean isColorValueVisible() {
        return colorValueVisible;
    }

    public void setColorValueVisible(boolean visible) {
        colorValueVisible = visible;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(colorIconVisible && value instanceof Color ? new Swatch((Color) value) : null);
        return c;
    }

    @Override
    protected String convertToString(Object value) {
        if (!(value instanceof Color)) {
            return value == null ? "" : value.toString();
        }
        if (!colorValueVisible) {
            return "";
        }
        Color c = (Color) value;
        return c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
    }

    private static final class Swatch implements Icon {
        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(Color.GRAY);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        @Override
        public int getIconWidth() {
            return 20;
        }

        @Override
        public int getIconHeight() {
            return 10;
        }
    }
}
