package ui.data.fed.route.draw;

import java.awt.geom.Point2D;

/**
 * A connection between two objects of the device, from one point to another in device
 * coordinates; views turn it into lines of their own.
 */
public class ConnectionGeometry
{
  private final Point2D from;
  private final Point2D to;

  public ConnectionGeometry(Point2D from, Point2D to)
  {
    this.from = from;
    this.to = to;
  }

  public Point2D getFrom()
  {
    return from;
  }

  public Point2D getTo()
  {
    return to;
  }
}
