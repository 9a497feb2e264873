/*
 * Pairs a route with the indices of the tile wires it covers; the route is wrapped anew per call
 * and is null when absent, and the indices come straight from the data.
 */
package ui.data.fed.route.model;

import java.util.List;
import ui.data.fed.proto.route.RouteData;
import ui.data.fed.proto.route.RouteGroupData;

/**
 * The wires of a tile that one route covers.
 */
public class RouteGroup
{
  private final RouteGroupData data;

  public RouteGroup(RouteGroupData data)
  {
    this.data = data;
  }

  public Route getRoute()
  {
    return data.hasRoute() ? new Route(data.getRoute()) : null;
  }

  public List<Integer> getWireIndices()
  {
    return data.getWireIndicesList();
  }
}
