package ui.data.physdb;

import ui.data.SelectableObject;
import ui.data.device.node.Node2;

/**
 * A routing node named by its pointer in a report; resolves to the node.
 */
public final class RouteNodeObject
{
  private final long pointer;

  public RouteNodeObject(long pointer)
  {
    this.pointer = pointer;
  }

  /** The node, or null for a null pointer. */
  public SelectableObject resolve()
  {
    return pointer != 0 ? new Node2(pointer) : null;
  }
}
