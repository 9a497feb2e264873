/*
 * Paints a time axis below a header band. For each column between the model's origin and max time,
 * converted to screen x through LayerMetrics, it draws a start tick, a baseline, five minor ticks
 * and a label with the column's model time. GridPaintProvider hands out GridPainter instances and
 * keeps an existing one on repaint. The painter reads column width and viewport bounds from the
 * shared LayerMetrics at each paint, so changes there show on the next repaint. Graphics paint,
 * stroke and transform are saved and put back after drawing.
 */
package ui.timeline.render;

import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.bz;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import ui.utils.swing.ComponentUtils;

/**
 * Background grid painter.
 */
public class GridPaintProvider implements bz
{
  private final LayerMetrics metrics;

  public GridPaintProvider(LayerMetrics metrics) {
    this.metrics = metrics;
  }

  public by a(bt context) {
    return new GridPainter(metrics);
  }

  public by a(bt context, by oldInstance) {
    // An existing GridPainter is kept because it holds no per-paint state; any other previous
    // painter is replaced by a new one.
    if (oldInstance instanceof GridPainter) {
      return oldInstance;
    }
    return a(context);
  }

  private static class GridPainter implements by {
    private final Pen linePen;
    private final LayerMetrics metrics;

    GridPainter(LayerMetrics metrics) {
      this.metrics = metrics;
      this.linePen = new Pen(LayerMetrics.axisColor, 1.0d);
    }

    @Override
    public void a(bt context, Graphics2D graphics) {
      // With column width 70, origin 0 and max time 3, the axis spans screen x 0 to 210.
      final double graphStart = metrics.toScreenX(metrics.getViewportStart());
      final double graphEnd = metrics.toScreenX(metrics.getViewportEnd());

      final Paint oldPaint = graphics.getPaint();
      final Stroke oldStroke = graphics.getStroke();
      final AffineTransform oldTransform = graphics.getTransform();
      try {
        // create a recyclable Rectangle2D implementation...
        Rectangle2D.Double bounds = new Rectangle2D.Double();

        final double worldHeight = context.jY().getHeight();
        drawGridLines(graphics, graphStart, graphEnd, worldHeight, bounds);
      } finally {
        graphics.setTransform(oldTransform);
      }

      graphics.setStroke(oldStroke);
      graphics.setPaint(oldPaint);
    }

    private void drawGridLines(Graphics2D graphics, double graphStart, double graphEnd, double worldHeight, Rectangle2D bounds) {
      // add space for header
      int y = ComponentUtils.scaleFloat(35.0F);
      // y is the scaled header height; the grid starts below it, and height is what remains of the
      // world height.
      double width = metrics.getColumnWidth();
      double height = worldHeight - y;

      boolean odd = false;
      // x is truncated to int after each step, so the column width must be at least 1 or x never
      // advances. With width 70 and end 210 the columns start at 0, 70 and 140, and 210 itself is
      // excluded.
      for (int x = (int) graphStart; x < graphEnd; x = (int) (x + width)) {
        bounds.setRect(x, y, width, height);
        // draw the column range
        graphics.setColor(LayerMetrics.axisColor);
        linePen.c(graphics);
        // The column start line covers only the lower two thirds of the band, from height/3 down
        // to the bottom.
        graphics.draw(new Line2D.Double(bounds.getX(), bounds.getY() + (height / 3), bounds.getX(), bounds.getY() + height));
        graphics.draw(new Line2D.Double(bounds.getX(), bounds.getY() + height - 1, bounds.getX() + width, bounds.getY() + height - 1));
        int n = 5;
        // Width 70 gives minor ticks every 14 pixels, each covering the bottom sixth of the band;
        // the fifth tick lands on the next column's start.
        double w = width / n;
        double k = bounds.getX();
        for (int i = 0; i < n; i++) {
          k += w;
          graphics.draw(new Line2D.Double(k, bounds.getY() + (height - height / 6), k, bounds.getY() + height));
        }
        drawLabel(graphics, formatLabel(x), x, y, (int) width, (int) height);
        odd = !odd;
      }
    }

    private static void drawLabel(Graphics2D graphics, String str, int x, int y, int w, int h) {
      AffineTransform oldTransform = graphics.getTransform();

      // Moves the origin 5 pixels right of the column start, with the baseline placed so the text
      // ascent is centred vertically in the band. The saved transform is restored after drawing.
      graphics.translate(x + 5, y + (h + graphics.getFontMetrics().getAscent()) * 0.5);
      graphics.drawString(str, 0, 0);
      graphics.setTransform(oldTransform);
    }

    /**
     * Converts the screen x back to model time and rounds it, so screen x 140 at width 70 is
     * labelled 2.
     */
    private String formatLabel(double label) {
      // convert the screen position back to model units
      return String.valueOf(Math.round(metrics.toModelX(label)));
    }
  }
}
