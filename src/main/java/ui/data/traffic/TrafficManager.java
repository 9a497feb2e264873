package ui.data.traffic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.noc.NocChannel;
import ui.data.noc.NocComponent;
import ui.data.noc.NocPort;
import ui.utils.collections.tuples.Pair2;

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

  /** The read and write nets of the connection, the objects its route is drawn for. */
  public List<TrafficNet> getConnections(DataPath path)
  {
    return getTrafficNets(path);
  }

  /** The traffic instances the estimate covers. */
  public ArrayList<NocTrafficInst> getInstances()
  {
    ArrayList<NocTrafficInst> insts = new ArrayList<NocTrafficInst>();
    int n = handle != 0 ? traffici.TrafficMgr_getInstCount(handle) : 0;
    for (int i = 0; i < n; i++)
    {
      insts.add(new NocTrafficInst(traffici.TrafficMgr_getInst(handle, i)));
    }
    return insts;
  }

  /** Each net of the solution with the channels that carry it, in route order. */
  public Map<TrafficNet, ArrayList<NocChannel>> getChannelMap()
  {
    Map<TrafficNet, ArrayList<NocChannel>> map = new LinkedHashMap<TrafficNet, ArrayList<NocChannel>>();
    for (NocChannel channel : getUsedChannels())
    {
      int n = traffici.TrafficMgr_getChannelNetCount(handle, channel.getPointer());
      for (int i = 0; i < n; i++)
      {
        TrafficNet net = new TrafficNet(traffici.TrafficMgr_getChannelNet(handle, channel.getPointer(), i));
        ArrayList<NocChannel> channels = map.get(net);
        if (channels == null)
        {
          channels = new ArrayList<NocChannel>();
          map.put(net, channels);
        }
        channels.add(channel);
      }
    }
    for (ArrayList<NocChannel> channels : map.values())
    {
      orderRoute(channels);
    }
    return map;
  }

  private static void orderRoute(ArrayList<NocChannel> channels)
  {
    ArrayList<NocChannel> rest = new ArrayList<NocChannel>(channels);
    channels.clear();
    while (!rest.isEmpty())
    {
      NocChannel last = channels.isEmpty() ? null : channels.get(channels.size() - 1);
      NocChannel next = null;
      for (NocChannel c : rest)
      {
        if (last != null && follows(last, c))
        {
          next = c;
          break;
        }
      }
      for (int i = 0; next == null && i < rest.size(); i++)
      {
        boolean first = true;
        for (NocChannel c : rest)
        {
          first &= c == rest.get(i) || !follows(c, rest.get(i));
        }
        if (first)
        {
          next = rest.get(i);
        }
      }
      if (next == null)
      {
        next = rest.get(0);
      }
      rest.remove(next);
      channels.add(next);
    }
  }

  private static boolean follows(NocChannel a, NocChannel b)
  {
    NocChannel.End to = a.getDestination();
    NocChannel.End from = b.getSource();
    return to != null && from != null && to.getComponent() != null && to.getComponent().equals(from.getComponent());
  }

  /** The components the solution routes through, each with the ports its used channels attach to. */
  public Map<NocComponent, ArrayList<NocPort>> getPlacedComponents()
  {
    Map<NocComponent, ArrayList<NocPort>> map = new LinkedHashMap<NocComponent, ArrayList<NocPort>>();
    for (NocChannel channel : getUsedChannels())
    {
      addEnd(map, channel.getSource());
      addEnd(map, channel.getDestination());
    }
    return map;
  }

  private static void addEnd(Map<NocComponent, ArrayList<NocPort>> map, NocChannel.End end)
  {
    if (end == null || end.getComponent() == null)
    {
      return;
    }
    ArrayList<NocPort> ports = map.get(end.getComponent());
    if (ports == null)
    {
      ports = new ArrayList<NocPort>();
      map.put(end.getComponent(), ports);
    }
    if (end.getPort() != null && !ports.contains(end.getPort()))
    {
      ports.add(end.getPort());
    }
  }

  /**
   * Collects the route of each traffic net among the connections: its channels and the components
   * at its two ends go into pins, and each pair of channels that follow one another on the route
   * into crossings.
   */
  public void collectRoute(Collection<SelectableObject> connections, HashSet<SelectableObject> pins,
      HashSet<Pair2<NocChannel, NocChannel>> crossings)
  {
    Map<TrafficNet, ArrayList<NocChannel>> channelMap = getChannelMap();
    for (SelectableObject connection : connections)
    {
      if (!(connection instanceof TrafficNet))
      {
        continue;
      }
      TrafficNet net = (TrafficNet) connection;
      ArrayList<NocChannel> route = channelMap.get(net);
      if (route != null)
      {
        NocChannel previous = null;
        for (NocChannel channel : route)
        {
          pins.add(channel);
          if (previous != null)
          {
            crossings.add(new Pair2<NocChannel, NocChannel>(previous, channel));
          }
          previous = channel;
        }
      }
      NocComponent from = getComponent(net.getSource());
      if (from != null)
      {
        pins.add(from);
      }
      NocComponent to = getComponent(net.getDestination());
      if (to != null)
      {
        pins.add(to);
      }
    }
  }

  /**
   * Locks the route that the solution gives the connection from the source to the target of
   * the specification. Returns whether the lock changed anything.
   */
  public boolean lockPath(PathRecord record, NocTrafficInst source, NocTrafficInst target)
  {
    return handle != 0 && traffici.TrafficMgr_lockPath(handle, record.getPointer(), source.getPointer(), target.getPointer(), true);
  }

  /** Unlocks the route of the connection from the source to the target; whether anything changed. */
  public boolean unlockPath(PathRecord record, NocTrafficInst source, NocTrafficInst target)
  {
    return handle != 0 && traffici.TrafficMgr_lockPath(handle, record.getPointer(), source.getPointer(), target.getPointer(), false);
  }

  /** Same as lockPath. */
  public boolean lock(PathRecord spec, NocTrafficInst source, NocTrafficInst destination)
  {
    return lockPath(spec, source, destination);
  }

  /** Same as unlockPath. */
  public boolean unlock(PathRecord spec, NocTrafficInst source, NocTrafficInst destination)
  {
    return unlockPath(spec, source, destination);
  }
}
