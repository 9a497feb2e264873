package ui.data.fed.route.draw;

import java.awt.geom.Line2D;

/**
 * A line in device coordinates, whose anchor a view places.
 */
public class LineGeometry
{
  private final Line2D line;

  public LineGeometry(Line2D line)
  {
    this.line = line;
  }

  public Line2D getLine()
  {
    return line;
  }
}
