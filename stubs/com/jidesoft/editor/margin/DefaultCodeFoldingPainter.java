// Stand-in for the vendor's code folding painter: a small working replacement on Swing.
package com.jidesoft.editor.margin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import com.jidesoft.editor.Span;

/**
 * Paints the handles of a code folding margin: a box at the start and end of an open span, a
 * line between them, and a box with a plus sign for a closed span. The paint methods of the
 * start and end return the y where the connecting line meets the handle.
 */
public class DefaultCodeFoldingPainter {

    private static final int BOX = 8;

    public DefaultCodeFoldingPainter() {
    }

    /** The width of the folding margin. */
    public int getPreferredWidth() {
        return BOX + 6;
    }

    public void paintBackground(Component component, Graphics g, Rectangle rectangle) {
        g.setColor(component.getBackground());
        g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public int paintFoldingStart(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        Rectangle box = box(rectangle);
        paintBox(g, box, false);
        return box.y + box.height;
    }

    public int paintFoldingEnd(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        Rectangle box = box(rectangle);
        g.setColor(Color.GRAY);
        g.drawLine(box.x + box.width / 2, rectangle.y, box.x + box.width / 2, box.y + box.height / 2);
        g.drawLine(box.x + box.width / 2, box.y + box.height / 2, box.x + box.width, box.y + box.height / 2);
        return rectangle.y;
    }

    public void paintCollapsedFolding(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        paintBox(g, box(rectangle), true);
    }

    public void paintExpandedFolding(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        paintBox(g, box(rectangle), false);
    }

    /** The line joining the start and end of an open span. */
    public void paintFoldingLine(Component component, Graphics g, Span span, Rectangle rectangle, int index) {
        g.setColor(Color.GRAY);
        int x = rectangle.x + rectangle.width / 2;
        g.drawLine(x, rectangle.y, x, rectangle.y + rectangle.height);
    }

    private static Rectangle box(Rectangle r) {
        return new Rectangle(r.x + (r.width - BOX) / 2, r.y + (r.height - BOX) / 2, BOX, BOX);
    }

    private static void paintBox(Graphics g, Rectangle b, boolean plus) {
        g.setColor(Color.WHITE);
        g.fillRect(b.x, b.y, b.width, b.height);
        g.setColor(Color.GRAY);
        g.drawRect(b.x, b.y, b.width, b.height);
        g.setColor(Color.DARK_GRAY);
        g.drawLine(b.x + 2, b.y + b.height / 2, b.x + b.width - 2, b.y + b.height / 2);
        if (plus) {
            g.drawLine(b.x + b.width / 2, b.y + 2, b.x + b.width / 2, b.y + b.height - 2);
        }
    }
}
