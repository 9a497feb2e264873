/*
 * Paints a Batik GraphicsNode stretched to fill the current layout box, and falls back to
 * paintBounds when there is no node.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.view.bt;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.apache.batik.gvt.GraphicsNode;

public class ScaledSvgVisual extends BoundsPainter {
    final Rectangle2D bounds;

    public ScaledSvgVisual(GraphicsNode graphicsNode, com.yworks.yfiles.geometry.k layout) {
        super(graphicsNode, layout);
        // The bounds are read once here and later used as the source rectangle for scaling.
        bounds = graphicsNode == null ? null : graphicsNode.getBounds();
    }

    @Override
    public void a(bt canvasContext, Graphics2D g) {
        if (graphicsNode == null) {
            paintBounds(canvasContext, g);
        } else {
            com.yworks.yfiles.geometry.k layout = getLayout();
            if (layout != null) {
                double x = layout.getX();
                double y = layout.getY();
                double width = layout.cO();
                double height = layout.getHeight();
                // Example: a layout of 100x50 at (10,20) with SVG bounds of 200x100 at (5,5)
                // translates to (10,20), scales by 0.5 on both axes, then shifts by (-5,-5), so
                // the SVG's corner lands on the layout's corner.
                if (width > 0 && height > 0) {
                    AffineTransform at = g.getTransform();
                    g.translate(x, y);
                    g.scale(width / bounds.getWidth(), height / bounds.getHeight());
                    g.translate(-bounds.getX(), -bounds.getY());
                    graphicsNode.paint(g);
                    // Restoring the saved transform keeps the scaling out of later painting on the
                    // same graphics.
                    g.setTransform(at);
                }
            }
        }
    }
}
