package ui.data.noc;

import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.device.oracle.DeviceInfo;

/**
 * A port of a network-on-chip unit, where a channel starts or ends.
 */
public class NocPort extends NativeWrapper implements SelectableObject
{
  public NocPort(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return noci.NocPort_getName(handle);
  }

  /** The unit the port belongs to. */
  public NocComponent getOwner()
  {
    long ptr = noci.NocPort_getOwner(handle);
    return ptr != 0 ? new NocComponent(ptr) : null;
  }

  /** The site of the unit the port belongs to. */
  public NocComponent getSite()
  {
    return getOwner();
  }

  /** The code of the port's element in the NoC drawing. */
  public int getPortCode()
  {
    return noci.NocPort_getPortCode(handle);
  }

  /** The channel of the device that starts or ends at this port; null when none does. */
  public NocChannel getChannel(DeviceInfo device)
  {
    long ptr = noci.NocPort_getChannel(handle, device != null ? device.getPointer() : 0);
    return ptr != 0 ? new NocChannel(ptr) : null;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NOC_PORT;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.NOC_PORT.getName();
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
