package ui.data.traffic;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.noc.NocSite;

/**
 * A traffic source of the network on chip, such as a master interface.
 */
public class NocTrafficInst extends OwnedWrapper implements SelectableObject
{
  public NocTrafficInst(long h)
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
    return traffici.TrafficInst_getName(handle);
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
    return ObjectType.NOC_TRAFFIC_INST;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.NOC_TRAFFIC_INST.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getTypeName() + " " + getName() : getName();
  }

  /** The kind of NoC site the instance is placed on. */
  public NocSite getSite()
  {
    NocSite[] sites = NocSite.values();
    int kind = traffici.TrafficInst_getSiteType(handle);
    return (kind >= 0 && kind < sites.length) ? sites[kind] : NocSite.UNKNOWN;
  }

  public NocSite getType()
  {
    return getSite();
  }

  /** The kind of traffic the instance sends or receives, named by the kind of site it needs. */
  public NocSite getTrafficType()
  {
    NocSite[] sites = NocSite.values();
    int kind = traffici.TrafficInst_getTrafficType(handle);
    return (kind >= 0 && kind < sites.length) ? sites[kind] : getSite();
  }
}
