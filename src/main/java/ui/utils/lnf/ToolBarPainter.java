/*
 * Paints JIDE toolbar separators: an optional background fill, then a one-pixel line in the
 * component's foreground color, centered in the separator rectangle.
 */
package ui.utils.lnf;

import com.jidesoft.plaf.basic.BasicPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import ui.utils.swing.treemap.StrokeFactory;

/**
 * A painter to paint separators on JIDE toolbars.
 */
public class ToolBarPainter extends BasicPainter {

    public void paintToolBarSeparator(JComponent c, Graphics g, Rectangle rect, int orientation, int state) {
        // Only opaque components get a background fill, so a transparent toolbar's own background
        // shows around the line.
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        g.setColor(c.getForeground());
        ((Graphics2D) g).setStroke(StrokeFactory.createStroke(1));
        // HORIZONTAL draws a vertical line at the center x; with rect y 0 and height 20, it runs
        // from y 3 to 16, leaving 3 pixels free at each end.
        if (orientation == SwingConstants.HORIZONTAL) {
            g.drawLine(rect.x + rect.width / 2, rect.y + 3, rect.x + rect.width / 2, rect.y + rect.height - 4);
        } else { // VERTICAL
            g.drawLine(rect.x + 3, rect.y + rect.height / 2, rect.x + rect.width - 4, rect.y + rect.height / 2);
        }

    }

}
