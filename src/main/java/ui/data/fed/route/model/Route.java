package ui.data.fed.route.model;

import ui.data.fed.proto.route.RouteData;

/**
 * The geometry of a routed piece: how it is stroked, and whether its coordinates are absolute or relative to its tile.
 */
public class Route
{
  private final RouteData data;

  public Route(RouteData data)
  {
    this.data = data;
  }

  public int getStrokeType()
  {
    return data.getStrokeType();
  }

  public boolean isAbsolute()
  {
    return data.getAbsolute();
  }
}
