package ui.data.traffic;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;

/**
 * A connection of the traffic specification from a traffic source to a destination, with its read
 * and write requirements.
 */
public class DataPath extends OwnedWrapper implements SelectableObject
{
  public DataPath(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the traffic specification
  }

  public String getName()
  {
    return traffici.DataPath_getName(handle);
  }

  public NocTrafficInst getTrafficInst()
  {
    return new NocTrafficInst(traffici.DataPath_getTrafficInst(handle));
  }

  public TrafficRequirement getReadRequirement()
  {
    return new TrafficRequirement(traffici.DataPath_getReadTrafficClass(handle),
        traffici.DataPath_getReadBandwidth(handle));
  }

  public TrafficRequirement getWriteRequirement()
  {
    return new TrafficRequirement(traffici.DataPath_getWriteTrafficClass(handle),
        traffici.DataPath_getWriteBandwidth(handle));
  }

  @Override
  public String toString()
  {
    return getName();
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NOC_TRAFFIC_PATH;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.NOC_TRAFFIC_PATH.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getTypeName() + " " + getName() : getName();
  }
}
