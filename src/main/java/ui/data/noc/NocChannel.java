package ui.data.noc;

import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.utils.collections.tuples.Pair;

/**
 * A channel of the network on chip: a one-way link from a port of one unit to a port of another.
 */
public class NocChannel extends NativeWrapper implements SelectableObject
{
  /** One end of a channel: the unit and its port. */
  public static class End extends Pair<NocComponent, NocPort>
  {
    public End(NocComponent unit, NocPort port)
    {
      super(unit, port);
    }

    public NocComponent getComponent()
    {
      return getFirst();
    }

    public NocPort getPort()
    {
      return getSecond();
    }
  }

  public NocChannel(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return noci.NocChannel_getName(handle);
  }

  /** The engine's number of the channel; equal numbers mean the same channel. */
  public int getId()
  {
    return noci.NocChannel_getId(handle);
  }

  /** The code of the channel's element in the NoC drawing. */
  public int getChannelCode()
  {
    return noci.NocChannel_getChannelCode(handle);
  }

  /** The end where the channel starts. */
  public End getSource()
  {
    return end(noci.NocChannel_getSourcePort(handle));
  }

  /** The end where the channel arrives. */
  public End getTarget()
  {
    return end(noci.NocChannel_getTargetPort(handle));
  }

  public End getDestination()
  {
    return getTarget();
  }

  private static End end(long portPtr)
  {
    if (portPtr == 0) {
      return new End(null, null);
    }
    NocPort port = new NocPort(portPtr);
    return new End(port.getOwner(), port);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NOC_CHANNEL;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.NOC_CHANNEL.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getTypeName() + " " + getName() : getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
