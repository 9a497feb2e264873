/*
 * Keeps a rectangle's x, cO() value and height, and moves only its y so the rectangle stays
 * between the content rect's y and the value held in maxY.
 */
package ui.timeline.render;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.cp;

/**
 * Clamps the y position of the given bounds to the content rect of the graph component.
 */
public class ContentRectConstrainer extends cp
{
  private final GraphComponent graphComponent;

  public ContentRectConstrainer(GraphComponent graphComponent) {
    this.graphComponent = graphComponent;
  }

  public RectD a(CanvasComponent canvasComponent, RectD bounds) {
    double minY = graphComponent.getContentRect().getY();
    double maxY = graphComponent.getContentRect().cX();
    double actualValue = bounds.getY();
    // The upper bound is applied first and the lower bound last. With minY 0, maxY 500 and height
    // 40, y 480 becomes 460 and y -10 becomes 0. A rectangle taller than the range ends up at
    // minY.
    double boundedY = Math.max(minY, Math.min(maxY - bounds.getHeight(), actualValue));

    return new RectD( bounds.getX(), boundedY, bounds.cO(), bounds.getHeight());
  }
}
