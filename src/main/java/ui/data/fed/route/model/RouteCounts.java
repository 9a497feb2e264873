package ui.data.fed.route.model;

import ui.data.fed.proto.route.RouteCountsData;

/**
 * The numbers of pieces of a route.
 */
public class RouteCounts
{
  private final RouteCountsData data;

  public RouteCounts(RouteCountsData data)
  {
    this.data = data;
  }

  public int getRouteCount()
  {
    return data.getRouteCount();
  }

  /** The number of routes between pins. */
  public int getPinRouteCount()
  {
    return data.getPinRouteCount();
  }

  /** The number of routes linking tiles. */
  public int getLinkRouteCount()
  {
    return data.getLinkRouteCount();
  }

  public int getFirstCount()
  {
    return data.getFirstCount();
  }

  public int getSecondCount()
  {
    return data.getSecondCount();
  }

  public int getThirdCount()
  {
    return data.getThirdCount();
  }
}
