package ui.data.netlist;

import ui.data.ObjectType2;
import ui.data.common.NoneObject;

/**
 * The group of nets of a cell, shown as one node in the netlist tree. The owner is the instance or
 * the cell that holds the nets; the group of the top cell has a null owner.
 */
public class NetGroup extends NoneObject
{
  private final Object owner;

  public NetGroup(ObjectType2 type, Object owner)
  {
    super(type, "Nets");
    this.owner = owner;
  }

  public Object getOwner()
  {
    return owner;
  }
}
