/*
 * Adds a filter mode to the histogram's chart interaction handling, in which the user drags across
 * the plot to mark a vertical band covering its full height. In FILTER_MODE the handler tracks the
 * pointer in currentPoint, repaints while dragging, and draws either the band or a single vertical
 * guide line under the pointer. A left-button release or Escape hands the result to
 * applySelection, with null meaning clear. Every other mode defers to the superclass. The
 * constructor registers the handler as a Drawable on the chart so chart painting reaches
 * drawOverlay.
 */
package ui.views.slackhistogram;

import com.jidesoft.chart.Drawable;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.hints.chart.ChartBase;
import ui.utils.hints.chart.ChartInteractionHandler;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.theme.ThemeColors;

/**
 * A {@link ChartInteractionHandler} that allows for vertical range selection on the slack histogram.
 */
@SuppressWarnings("serial")
public class RangeSelectionDrawer extends ChartInteractionHandler implements Drawable {
  /**
   * The filter selection mode.
   */
  public static final int FILTER_MODE = 4;

  public RangeSelectionDrawer(SlackHistogram hgram) {
    super(hgram);
    // Registering as a drawable is what makes the chart call draw and so paint the band.
    hgram.addDrawable(this);
  }

  @Override
  public void mouseDragged(MouseEvent ev) {
    // mode is the inherited interaction mode; the view's Filter bars action sets it to
    // FILTER_MODE.
    if (mode == FILTER_MODE) {
      if (SwingUtilities.isLeftMouseButton(ev)) {
        // Only a left-button drag moves the band, but the chart is repainted for any button.
        currentPoint = ev.getPoint();
      }
      ((SlackHistogram) chart).repaint();
    } else {
      super.mouseDragged(ev);
    }
  }

  @Override
  public void mouseMoved(MouseEvent ev) {
    if (mode == FILTER_MODE) {
      currentPoint = ev.getPoint();
    }
    // Unlike dragging, the superclass still sees the move in filter mode.
    super.mouseMoved(ev);
  }

  @Override
  public void mouseReleased(MouseEvent ev) {
    if (mode == FILTER_MODE) {
      if (SwingUtilities.isLeftMouseButton(ev)) {
        applySelection(ev);
        // Passing the release through mouseMoved resets the tracked point so the guide line
        // follows the pointer again.
        mouseMoved(ev);
      }
    } else {
      super.mouseReleased(ev);
    }
  }

  @Override
  public void keyPressed(KeyEvent ev) {
    if (mode == FILTER_MODE) {
      if (ComponentUtils.isEscapeKey(ev)) {
        // null means clear
        applySelection(null);
      }
    } else {
      super.keyPressed(ev);
    }
  }

  @Override
  public void draw(Graphics g) {
    drawOverlay(g);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void drawOverlay(Graphics g) {
    if (mode == FILTER_MODE) {
      ColorScheme colorScheme = ColorScheme.getInstance();
      Color fG = colorScheme.getColor2(ColorKey.GE_FOREGROUND);
      Graphics ownGraphics = null;
      // With no graphics supplied, the chart's own graphics are fetched and disposed at the end of
      // this block.
      if (g == null) {
        g = ownGraphics = ((JComponent) chart).getGraphics();
      }
      Graphics2D g2d = (Graphics2D) g;
      // Before a drag starts there is no start point and the shape is null, so only the guide line
      // is drawn.
      Shape region = createSelectionShape(mode, startPoint, currentPoint);
      if (region != null) {
        g2d.setColor(colorScheme.getColor2(ColorKey.HISTOGRAM_SELECTION));
        Rectangle rect = (Rectangle) region;
        Composite oldComp = g2d.getComposite();
        // The fill is drawn with a translucent composite, which is restored before the edges are
        // stroked.
        g2d.setComposite(ThemeColors.getComposite(4));
        g2d.fillRect(rect.x, rect.y, rect.width, rect.height);
        g2d.setComposite(oldComp);

        g2d.setColor(fG);
        Stroke origStroke = g2d.getStroke();
        g2d.setStroke(selectionStroke);
        g2d.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
        g2d.drawLine(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);
        g2d.setStroke(origStroke);
      } else if (currentPoint != null) {
        // render vertical line
        ChartBase base = (ChartBase) chart;
        int top = base.getYEnd() + 1;
        int bot = base.getYStart();
        g2d.setColor(fG);
        Stroke origStroke = g2d.getStroke();
        g2d.setStroke(selectionStroke);
        g2d.drawLine(currentPoint.x, top, currentPoint.x, bot);
        g2d.setStroke(origStroke);
      }

      String label = describeSelection(startPoint, currentPoint);
      if (label != null) {
        drawLabel(g2d, label, GeomUtil.boundsBetween(startPoint, currentPoint), currentPoint, false);
      }
      if (ownGraphics != null) {
        ownGraphics.dispose();
      }
    } else {
      super.drawOverlay(g);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Shape createSelectionShape(int shapeType, Point startPnt, Point endPnt) {
    switch (shapeType) {
    case FILTER_MODE:
      if (startPnt == null || endPnt == null) {
        return null;
      }
      ChartBase base = (ChartBase) chart;
      // The band always spans the full plot height; with YEnd 20 and YStart 300 it runs from y 21
      // with height 279.
      int top = base.getYEnd() + 1;
      int bot = base.getYStart();
      int left = Math.min(startPnt.x, endPnt.x);
      // min and abs let a drag go either way: starting at x 200 and ending at x 120 gives left 120
      // and width 80.
      int width = Math.abs(endPnt.x - startPnt.x);
      Rectangle rect = new Rectangle(left, top, width, bot - top);
      return rect;
    default:
      return super.createSelectionShape(shapeType, startPnt, endPnt);
    }
  }

  @Override
  public String describeSelection(Point startPnt, Point endPnt) {
    if (mode == FILTER_MODE) {
      // The overlay label in filter mode is always the fixed word Filter.
      return "Filter";
    } else {
      return super.describeSelection(startPnt, endPnt);
    }
  }
}
