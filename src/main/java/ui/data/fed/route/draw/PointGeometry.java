package ui.data.fed.route.draw;

import java.awt.geom.Point2D;

/**
 * A point in device coordinates, whose anchor a view places.
 */
public class PointGeometry
{
  private final Point2D point;

  public PointGeometry(Point2D point)
  {
    this.point = point;
  }

  public Point2D getPoint()
  {
    return point;
  }
}
