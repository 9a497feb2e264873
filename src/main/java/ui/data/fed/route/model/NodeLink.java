package ui.data.fed.route.model;

import ui.data.fed.proto.route.NodeLinkData;
import ui.data.fed.proto.route.RouteData;

/**
 * A link between two nodes of a route.
 */
public class NodeLink
{
  private final NodeLinkData data;

  public NodeLink(NodeLinkData data)
  {
    this.data = data;
  }

  public Route getGeometry()
  {
    return data.hasGeometry() ? new Route(data.getGeometry()) : null;
  }
}
