package ui.data.traffic;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;

/**
 * One routed direction of a connection in the network solution, with its requirement.
 */
public class TrafficNet extends OwnedWrapper implements SelectableObject
{
  public TrafficNet(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the solution
  }

  public AccessMode getAccessMode()
  {
    AccessMode[] modes = AccessMode.values();
    int m = traffici.TrafficNet_getAccessMode(handle);
    return (m >= 0 && m < modes.length) ? modes[m] : AccessMode.READ;
  }

  public TrafficRequirement getRequirement()
  {
    return new TrafficRequirement(traffici.TrafficNet_getTrafficClass(handle),
        traffici.TrafficNet_getBandwidth(handle));
  }

  /** The access mode and traffic class, as a net has no name of its own. */
  public String getName()
  {
    TrafficRequirement r = getRequirement();
    return getAccessMode() + " " + r.getTrafficClass() + " " + r.getRequiredBandwidth();
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NOC_TRAFFICNET;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.NOC_TRAFFICNET.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getTypeName() + " " + getName() : getName();
  }

  /** Whether the net carries the read or the write direction of its connection. */
  public AccessMode getDirection()
  {
    return getAccessMode();
  }

  /** The traffic instance the net starts at. */
  public NocTrafficInst getSource()
  {
    return new NocTrafficInst(traffici.TrafficNet_getSource(handle));
  }

  /** The traffic instance the net ends at. */
  public NocTrafficInst getDestination()
  {
    return new NocTrafficInst(traffici.TrafficNet_getDestination(handle));
  }
}
