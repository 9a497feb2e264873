package ui.data.fed.routes.wires;

import ui.data.fed.route.model.Route;

/**
 * A local wire of a tile, drawn along its route.
 */
public class Flow
{
  private final Route route;

  public Flow(Route route)
  {
    this.route = route;
  }

  public Route getRoute()
  {
    return route;
  }
}
