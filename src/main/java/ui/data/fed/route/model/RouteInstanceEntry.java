/*
 * Carries the route of one instance; getRoute builds a new Route wrapper on each call and gives
 * null when the data holds no route.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.RouteData;
import ui.data.fed.proto.route.RouteInstanceEntryData;

/**
 * The route of an instance.
 */
public class RouteInstanceEntry
{
  private final RouteInstanceEntryData data;

  public RouteInstanceEntry(RouteInstanceEntryData data)
  {
    this.data = data;
  }

  public Route getRoute()
  {
    return data.hasRoute() ? new Route(data.getRoute()) : null;
  }
}
