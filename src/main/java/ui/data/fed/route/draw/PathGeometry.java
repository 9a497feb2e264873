package ui.data.fed.route.draw;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A path through the device, as the points it passes in device coordinates; views turn it into
 * lines of their own.
 */
public class PathGeometry
{
  private final ArrayList<Point2D> points = new ArrayList<Point2D>();

  public void addPoint(Point2D point)
  {
    points.add(point);
  }

  public List<Point2D> getPoints()
  {
    return points;
  }
}
