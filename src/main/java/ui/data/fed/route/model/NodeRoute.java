/*
 * Exposes the geometry of one node's route as a Route, created anew on each call and null when the
 * data carries no geometry.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.NodeRouteData;
import ui.data.fed.proto.route.RouteData;

/**
 * The route of one node.
 */
public class NodeRoute
{
  private final NodeRouteData data;

  public NodeRoute(NodeRouteData data)
  {
    this.data = data;
  }

  public Route getGeometry()
  {
    return data.hasGeometry() ? new Route(data.getGeometry()) : null;
  }
}
