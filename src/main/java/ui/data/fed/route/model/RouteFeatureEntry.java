/*
 * Carries the route of one feature; getRoute wraps it in a new Route on each call and returns null
 * when the data has no route.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.RouteData;
import ui.data.fed.proto.route.RouteFeatureEntryData;

/**
 * The route of a feature.
 */
public class RouteFeatureEntry
{
  private final RouteFeatureEntryData data;

  public RouteFeatureEntry(RouteFeatureEntryData data)
  {
    this.data = data;
  }

  public Route getRoute()
  {
    return data.hasRoute() ? new Route(data.getRoute()) : null;
  }
}
