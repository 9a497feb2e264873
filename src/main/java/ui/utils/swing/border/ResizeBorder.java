package ui.utils.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.border.AbstractBorder;

import ui.utils.swing.theme.ThemeColors;

/**
 * Frame of a resizable panel. It tells which edge or corner a mouse position is on, as the Cursor
 * resize constant for that spot, and draws in the highlight color while the panel has focus.
 */
public class ResizeBorder extends AbstractBorder {

    /** Whether the owner may be resized; when false the frame is drawn but gives no edges. */
    public boolean resizeEnabled = true;

    private final boolean alwaysShowCursor;
    private int thickness = 4;
    private Color color = ThemeColors.getBorderColor();
    private Color highlightColor = ThemeColors.getSelectionBackground();

    /**
     * @param alwaysShowCursor draw as focused whether or not the owner has the focus
     */
    public ResizeBorder(boolean alwaysShowCursor) {
        this.alwaysShowCursor = alwaysShowCursor;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * The Cursor resize constant for the spot under the mouse, or Cursor.DEFAULT_CURSOR away from
     * the frame.
     */
    public int getResizeEdge(MouseEvent e) {
        if (!resizeEnabled) {
            return Cursor.DEFAULT_CURSOR;
        }
        Component c = e.getComponent();
        int x = e.getX();
        int y = e.getY();
        int w = c.getWidth();
        int h = c.getHeight();
        int grip = Math.max(thickness, 4);
        boolean top = y < grip;
        boolean bottom = y >= h - grip;
        boolean left = x < grip;
        boolean right = x >= w - grip;
        if (top && left) {
            return Cursor.NW_RESIZE_CURSOR;
        } else if (top && right) {
            return Cursor.NE_RESIZE_CURSOR;
        } else if (bottom && left) {
            return Cursor.SW_RESIZE_CURSOR;
        } else if (bottom && right) {
            return Cursor.SE_RESIZE_CURSOR;
        } else if (top) {
            return Cursor.N_RESIZE_CURSOR;
        } else if (bottom) {
            return Cursor.S_RESIZE_CURSOR;
        } else if (left) {
            return Cursor.W_RESIZE_CURSOR;
        } else if (right) {
            return Cursor.E_RESIZE_CURSOR;
        }
        return Cursor.DEFAULT_CURSOR;
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(thickness, thickness, thickness, thickness);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean focused = alwaysShowCursor || c.hasFocus();
        g.setColor(focused && resizeEnabled ? highlightColor : color);
        for (int i = 0; i < thickness; i++) {
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
    }
}
