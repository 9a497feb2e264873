package ui.data.fed.route.model;

import ui.data.fed.proto.route.FedNodeData;
import ui.data.fed.proto.route.RouteData;

/**
 * A node of a route: its physical net id, its tile and, when drawn alone, its geometry.
 */
public class FedNode
{
  private final FedNodeData data;

  public FedNode(FedNodeData data)
  {
    this.data = data;
  }

  public long getId()
  {
    return data.getId();
  }

  public int getTileIndex()
  {
    return data.getTileIndex();
  }

  public Route getGeometry()
  {
    return data.hasGeometry() ? new Route(data.getGeometry()) : null;
  }

  public boolean hasGeometry()
  {
    return data.hasGeometry();
  }
}
