package ui.utils.swing.button;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

import com.jidesoft.swing.JideTabbedPane;

import ui.utils.swing.theme.ThemeColors;

/**
 * Paints the small buttons of a tabbed pane (close, scroll arrows and tab list) in the program's
 * flat style, for the button classes of the tab containers.
 */
public class CloseButtonHelper {

    /** Size of the glyph drawn in the button. */
    private static final int GLYPH = 8;

    private final int type;

    /**
     * @param type one of the JideTabbedPane BUTTON_ constants
     */
    public CloseButtonHelper(int type) {
        this.type = type;
    }

    /** No icon of its own: the button keeps the look and feel icon. */
    public Icon getIcon() {
        return null;
    }

    public boolean isButtonVisible() {
        return true;
    }

    public int adjustX(int x) {
        return x;
    }

    public int adjustY(int y) {
        return y;
    }

    /** No size of its own: the button keeps its default size. */
    public Dimension getPreferredSize() {
        return null;
    }

    /**
     * Paints the button's icon centered, one pixel down and right while pressed.
     */
    public void paintIcon(Component button, Graphics g, boolean enabled, boolean mouseOver, boolean pressed,
            boolean showOnMouseOver, int width, int height, int placement, boolean selected) {
        Icon icon = button instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) button).getIcon() : null;
        if (icon == null) {
            return;
        }
        paintBackground(g, enabled, mouseOver, pressed, width, height);
        int offset = pressed ? 1 : 0;
        icon.paintIcon(button, g, (width - icon.getIconWidth()) / 2 + offset, (height - icon.getIconHeight()) / 2 + offset);
    }

    public void paintIconButton(Component button, Graphics g, boolean enabled, boolean mouseOver, boolean pressed,
            boolean showOnMouseOver, int width, int height, int placement, boolean selected) {
        paintIcon(button, g, enabled, mouseOver, pressed, showOnMouseOver, width, height, placement, selected);
    }

    /**
     * Paints the button: a rollover background, then the glyph of its type (a cross, an arrow or
     * the list triangle).
     */
    public void paintButton(Graphics g, boolean enabled, boolean mouseOver, boolean pressed, boolean showOnMouseOver,
            int width, int height, int placement) {
        if (showOnMouseOver && !mouseOver && type == JideTabbedPane.BUTTON_CLOSE) {
            return;
        }
        paintBackground(g, enabled, mouseOver, pressed, width, height);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color color = enabled ? UIManager.getColor("Label.foreground") : ThemeColors.getDisabledForeground();
            g2.setColor(color != null ? color : Color.DARK_GRAY);
            int cx = width / 2 + (pressed ? 1 : 0);
            int cy = height / 2 + (pressed ? 1 : 0);
            int h = GLYPH / 2;
            switch (type) {
                case JideTabbedPane.BUTTON_CLOSE:
                    g2.setStroke(new BasicStroke(1.5f));
                    g2.drawLine(cx - h + 1, cy - h + 1, cx + h - 1, cy + h - 1);
                    g2.drawLine(cx - h + 1, cy + h - 1, cx + h - 1, cy - h + 1);
                    break;
                case JideTabbedPane.BUTTON_EAST:
                    g2.fill(new Polygon(new int[] {cx - 2, cx + 2, cx - 2}, new int[] {cy - h, cy, cy + h}, 3));
                    break;
                case JideTabbedPane.BUTTON_WEST:
                    g2.fill(new Polygon(new int[] {cx + 2, cx - 2, cx + 2}, new int[] {cy - h, cy, cy + h}, 3));
                    break;
                case JideTabbedPane.BUTTON_NORTH:
                    g2.fill(new Polygon(new int[] {cx - h, cx, cx + h}, new int[] {cy + 2, cy - 2, cy + 2}, 3));
                    break;
                default:
                    g2.fill(new Polygon(new int[] {cx - h, cx, cx + h}, new int[] {cy - 2, cy + 2, cy - 2}, 3));
                    break;
            }
        } finally {
            g2.dispose();
        }
    }

    private void paintBackground(Graphics g, boolean enabled, boolean mouseOver, boolean pressed, int width, int height) {
        if (enabled && (mouseOver || pressed)) {
            g.setColor(pressed ? ThemeColors.getHoverColor().darker() : ThemeColors.getHoverColor());
            g.fillRect(0, 0, width, height);
        }
    }
}
