/*
 * Wraps one detailed-route net message held for the object's life; the scalar getters read
 * straight through, while the route getters build a fresh Route wrapper on each call and give null
 * when the message has no such route.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.FullNetData;
import ui.data.fed.proto.route.RouteData;

/**
 * A net of a detailed route, in one tile.
 */
public class FullNet
{
  private final FullNetData data;

  public FullNet(FullNetData data)
  {
    this.data = data;
  }

  public int getTileTag()
  {
    return data.getTileTag();
  }

  public Route getRoute()
  {
    return data.hasRoute() ? new Route(data.getRoute()) : null;
  }

  public boolean hasRoute()
  {
    return data.hasRoute();
  }

  public Route getInputRoute()
  {
    return data.hasInputRoute() ? new Route(data.getInputRoute()) : null;
  }

  public boolean hasInputRoute()
  {
    return data.hasInputRoute();
  }

  public boolean isDotted()
  {
    return data.getDotted();
  }

  public boolean isMarked()
  {
    return data.getMarked();
  }
}
