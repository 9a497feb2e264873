package ui.data.fed.routes.wires;

import ui.data.fed.route.model.Route;

/**
 * A feedthrough wire: a long wire that passes tiles without stopping, drawn along its route.
 */
public class Net
{
  private final Route route;

  public Net(Route route)
  {
    this.route = route;
  }

  public Route getRoute()
  {
    return route;
  }
}
