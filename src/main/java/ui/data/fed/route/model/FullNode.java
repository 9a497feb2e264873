/*
 * Read-only view of one detailed-route node message: every getter reads its field straight from
 * the wrapped data, so a FullNode changes only when that data does, and nothing is computed or
 * cached here.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.FullNodeData;

/**
 * A node of a detailed route.
 */
public class FullNode
{
  private final FullNodeData data;

  public FullNode(FullNodeData data)
  {
    this.data = data;
  }

  public int getTileTag()
  {
    return data.getTileTag();
  }

  public int getArcTag()
  {
    return data.getArcTag();
  }

  public int getNodeTag()
  {
    return data.getNodeTag();
  }

  public boolean isDotted()
  {
    return data.getDotted();
  }

  public boolean isEdited()
  {
    return data.getEdited();
  }

  public boolean isMarked()
  {
    return data.getMarked();
  }
}
