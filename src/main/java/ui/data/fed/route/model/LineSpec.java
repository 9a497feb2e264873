/*
 * Holds one straight route segment from (x1, y1) to (x2, y2); the four getters read the wrapped
 * data's coordinates unchanged, with no ordering or normalising of the two endpoints.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.LineSpecData;

/**
 * A straight line of a route.
 */
public class LineSpec
{
  private final LineSpecData data;

  public LineSpec(LineSpecData data)
  {
    this.data = data;
  }

  public int getX1()
  {
    return data.getX1();
  }

  public int getY1()
  {
    return data.getY1();
  }

  public int getX2()
  {
    return data.getX2();
  }

  public int getY2()
  {
    return data.getY2();
  }
}
