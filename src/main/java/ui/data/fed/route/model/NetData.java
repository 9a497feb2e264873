/*
 * Per-net view of route data: fast nets, full ports and route lines. Each getter rebuilds a
 * presized list and wraps every element of the matching repeated field in a new model object, so
 * results are snapshots and repeated calls allocate again.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FastNetData;
import ui.data.fed.proto.route.FullPortData;
import ui.data.fed.proto.route.NetDataData;
import ui.data.fed.proto.route.RouteLineData;

/**
 * The route data of one net.
 */
public class NetData
{
  private final NetDataData data;

  public NetData(NetDataData data)
  {
    this.data = data;
  }

  public List<FastNet> getFastNets()
  {
    ArrayList<FastNet> list = new ArrayList<FastNet>(data.getFastNetsCount());
    for (FastNetData d : data.getFastNetsList())
      list.add(new FastNet(d));
    return list;
  }

  public List<FullPort> getFullPorts()
  {
    ArrayList<FullPort> list = new ArrayList<FullPort>(data.getFullPortsCount());
    for (FullPortData d : data.getFullPortsList())
      list.add(new FullPort(d));
    return list;
  }

  /**
   * Uses the same RouteLine wrapper as RouteDetail.getLines, so line-drawing code can take lines
   * from either source.
   */
  public List<RouteLine> getLines()
  {
    ArrayList<RouteLine> list = new ArrayList<RouteLine>(data.getLinesCount());
    for (RouteLineData d : data.getLinesList())
      list.add(new RouteLine(d));
    return list;
  }
}
