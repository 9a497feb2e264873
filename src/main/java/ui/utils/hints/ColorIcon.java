package ui.utils.hints;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small rectangle filled with a colour and outlined in grey, for colour choosers and legends.
 * Without a colour only the outline is painted. Subclasses may change the width by overriding
 * {@link #getIconWidth()}.
 */
public class ColorIcon implements Icon {

    private static final int DEFAULT_SIZE = 12;

    private Color color;
    private final int width;
    private final int height;

    public ColorIcon() {
        this(null);
    }

    public ColorIcon(Color color) {
        this(color, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public ColorIcon(Color color, int width, int height) {
        this.color = color;
        this.width = width;
        this.height = height;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = getIconWidth();
        int h = getIconHeight();
        if (color != null) {
            g.setColor(color);
            g.fillRect(x, y, w, h);
        }
        g.setColor(Color.GRAY);
        g.drawRect(x, y, w - 1, h - 1);
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
