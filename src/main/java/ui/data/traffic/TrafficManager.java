package ui.data.traffic;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.noc.NocChannel;
import ui.data.noc.NocComponent;

/**
 * Wrapper of the native traffic estimator of a design, which tells the bandwidth the network
 * solution gives each connection.
 */
public class TrafficManager extends OwnedWrapper
{
  public TrafficManager(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the design
  }

  /** Whether a solution is loaded to estimate from. */
  public boolean isActive()
  {
    return handle != 0 && traffici.TrafficMgr_isActive(handle);
  }

  /** The estimated read bandwidth of the connection in MB/s, or -1 when unknown. */
  public int getReadBandwidth(DataPath path)
  {
    return isActive() ? traffici.TrafficMgr_getReadBandwidth(handle, path.getPointer()) : -1;
  }

  /** The estimated write bandwidth of the connection in MB/s, or -1 when unknown. */
  public int getWriteBandwidth(DataPath path)
  {
    return isActive() ? traffici.TrafficMgr_getWriteBandwidth(handle, path.getPointer()) : -1;
  }

  /** The estimated read latency of the connection in ns, or -1 when unknown. */
  public int getReadLatency(DataPath path)
  {
    return isActive() ? traffici.TrafficMgr_getReadLatency(handle, path.getPointer()) : -1;
  }

  /** The estimated write latency of the connection in ns, or -1 when unknown. */
  public int getWriteLatency(DataPath path)
  {
    return isActive() ? traffici.TrafficMgr_getWriteLatency(handle, path.getPointer()) : -1;
  }

  /** Whether the route of the connection is locked in the solution. */
  public boolean isLocked(DataPath path)
  {
    return handle != 0 && traffici.TrafficMgr_isPathLocked(handle, path.getPointer());
  }

  public boolean isPathLocked(DataPath path)
  {
    return isLocked(path);
  }

  /** Whether the connection has a location constraint on its route. */
  public boolean hasLocConstraint(DataPath path)
  {
    return handle != 0 && traffici.TrafficMgr_hasLocConstraint(handle, path.getPointer());
  }

  /** The share of the channel's capacity that the solution uses, in percent. */
  public float getBandwidth(NocChannel channel)
  {
    return isActive() ? traffici.TrafficMgr_getChannelBandwidth(handle, channel.getPointer()) : 0f;
  }

  /** The read and write nets that carry the connection. */
  public List<TrafficNet> getTrafficNets(DataPath path)
  {
    List<TrafficNet> nets = new ArrayList<TrafficNet>();
    int n = handle != 0 ? traffici.TrafficMgr_getNetCount(handle, path.getPointer()) : 0;
    for (int i = 0; i < n; i++)
    {
      nets.add(new TrafficNet(traffici.TrafficMgr_getNet(handle, path.getPointer(), i)));
    }
    return nets;
  }

  /** The channels the solution routes through, each once. */
  public List<NocChannel> getUsedChannels()
  {
    List<NocChannel> channels = new ArrayList<NocChannel>();
    int n = handle != 0 ? traffici.TrafficMgr_getUsedChannelCount(handle) : 0;
    for (int i = 0; i < n; i++)
    {
      channels.add(new NocChannel(traffici.TrafficMgr_getUsedChannel(handle, i)));
    }
    return channels;
  }

  /** The traffic instance placed on the NoC component, or null. */
  public NocTrafficInst getInstance(NocComponent component)
  {
    long h = handle != 0 ? traffici.TrafficMgr_getInstOfComponent(handle, component.getPointer()) : 0;
    return h != 0 ? new NocTrafficInst(h) : null;
  }

  /** The NoC component the traffic instance is placed on, or null. */
  public NocComponent getComponent(NocTrafficInst inst)
  {
    long h = handle != 0 ? traffici.TrafficMgr_getComponentOfInst(handle, inst.getPointer()) : 0;
    return h != 0 ? new NocComponent(h) : null;
  }

  /** Recomputes the estimate from the current solution. */
  public void update()
  {
    if (handle != 0)
    {
      traffici.TrafficMgr_update(handle);
    }
  }
}
