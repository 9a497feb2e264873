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

  /** The traffic instance the connection starts at. */
  public NocTrafficInst getSource()
  {
    return getTrafficInst();
  }

  public NocTrafficInst getSourceInstance()
  {
    return getSource();
  }

  /** The traffic instance the connection ends at. */
  public NocTrafficInst getDestination()
  {
    return new NocTrafficInst(traffici.DataPath_getDestination(handle));
  }

  public NocTrafficInst getTarget()
  {
    return getDestination();
  }

  /** The path of the master port of the connection, as shown in the options tree. */
  public String getMasterPortPath()
  {
    return traffici.DataPath_getMasterPortPath(handle);
  }

  /** The path of the port the connection leads to. */
  public String getPortPath()
  {
    return traffici.DataPath_getPortPath(handle);
  }

  /** The read latency the connection asks for in ns; 0 when it asks for none. */
  public int getRequiredReadLatency()
  {
    return traffici.DataPath_getReadLatency(handle);
  }

  /** The write latency the connection asks for in ns; 0 when it asks for none. */
  public int getRequiredWriteLatency()
  {
    return traffici.DataPath_getWriteLatency(handle);
  }

  /** True unless the estimate is known and below the required read bandwidth. */
  public boolean meetsReadBandwidth(TrafficManager manager)
  {
    int estimate = manager.getReadBandwidth(this);
    return estimate < 0 || estimate >= getReadRequirement().getRequiredBandwidth();
  }

  /** True unless the estimate is known and below the required write bandwidth. */
  public boolean meetsWriteBandwidth(TrafficManager manager)
  {
    int estimate = manager.getWriteBandwidth(this);
    return estimate < 0 || estimate >= getWriteRequirement().getRequiredBandwidth();
  }

  /** True unless a read latency is required and the known estimate exceeds it. */
  public boolean meetsReadLatency(TrafficManager manager)
  {
    int required = getRequiredReadLatency();
    int estimate = manager.getReadLatency(this);
    return required <= 0 || estimate < 0 || estimate <= required;
  }

  /** True unless a write latency is required and the known estimate exceeds it. */
  public boolean meetsWriteLatency(TrafficManager manager)
  {
    int required = getRequiredWriteLatency();
    int estimate = manager.getWriteLatency(this);
    return required <= 0 || estimate < 0 || estimate <= required;
  }

  /** Whether the estimate meets every bandwidth and latency the connection asks for. */
  public boolean meetsQos(TrafficManager manager)
  {
    return meetsReadBandwidth(manager) && meetsWriteBandwidth(manager)
        && meetsReadLatency(manager) && meetsWriteLatency(manager);
  }
}
