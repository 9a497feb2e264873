package ui.data.physdb;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.NativeWrapper;

/**
 * A physical net: the routing of one netlist net (or of a net of the device alone) in the
 * physical database.
 */
public class NetProxy extends NativeWrapper implements SelectableObject, Self
{
  public NetProxy(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return physdbi.NetProxy_getName(handle);
  }

  /** A description of the net for tool tips: its kind and what it routes. */
  public String getDescription()
  {
    return physdbi.NetProxy_getDescription(handle);
  }

  /** The netlist net routed, or null for a net of the device alone. */
  public ui.data.netlist.Net getNet()
  {
    long net = physdbi.NetProxy_getNet(handle);
    return net != 0 ? new ui.data.netlist.Net(net) : null;
  }

  /** Same as getNet. */
  public ui.data.netlist.Net getNetlistNet()
  {
    return getNet();
  }

  /** Whether the net has routing. */
  public boolean isRouted()
  {
    return physdbi.NetProxy_isRouted(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NET_PROXY;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Physical net: " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  @Override
  public TclAny self()
  {
    TclAny any = new TclAny();
    physdbi.NetProxy_getTclAny(handle, any.getPointer());
    return any;
  }
}
