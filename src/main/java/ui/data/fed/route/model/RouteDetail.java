/*
 * Holds the detailed route of a result and turns each repeated field of the wrapped data into a
 * list of model objects: nets, nodes, ports, lines, fast nets and name lines. RouteResult forwards
 * its getFullNets, getFullNodes and getFullPorts here, building a new RouteDetail each time. Every
 * getter allocates a fresh presized list of fresh wrappers, so an empty field gives an empty list.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FastNetData;
import ui.data.fed.proto.route.FullNetData;
import ui.data.fed.proto.route.FullNodeData;
import ui.data.fed.proto.route.FullPortData;
import ui.data.fed.proto.route.NameLineData;
import ui.data.fed.proto.route.RouteDetailData;
import ui.data.fed.proto.route.RouteLineData;

/**
 * The detailed route of a view: its nets, nodes, ports, lines and fast nets.
 */
public class RouteDetail
{
  private final RouteDetailData data;

  public RouteDetail(RouteDetailData data)
  {
    this.data = data;
  }

  public List<FullNet> getFullNets()
  {
    ArrayList<FullNet> list = new ArrayList<FullNet>(data.getFullNetsCount());
    for (FullNetData d : data.getFullNetsList())
      list.add(new FullNet(d));
    return list;
  }

  public List<FullNode> getFullNodes()
  {
    ArrayList<FullNode> list = new ArrayList<FullNode>(data.getFullNodesCount());
    for (FullNodeData d : data.getFullNodesList())
      list.add(new FullNode(d));
    return list;
  }

  public List<FullPort> getFullPorts()
  {
    ArrayList<FullPort> list = new ArrayList<FullPort>(data.getFullPortsCount());
    for (FullPortData d : data.getFullPortsList())
      list.add(new FullPort(d));
    return list;
  }

  public List<RouteLine> getLines()
  {
    ArrayList<RouteLine> list = new ArrayList<RouteLine>(data.getLinesCount());
    for (RouteLineData d : data.getLinesList())
      list.add(new RouteLine(d));
    return list;
  }

  public List<FastNet> getFastNets()
  {
    ArrayList<FastNet> list = new ArrayList<FastNet>(data.getFastNetsCount());
    for (FastNetData d : data.getFastNetsList())
      list.add(new FastNet(d));
    return list;
  }

  /**
   * These name lines are read from the detail message; RouteResult.getNameLines reads a separate
   * list kept on the result itself, so the two are not interchangeable.
   */
  public List<NameLine> getNameLines()
  {
    ArrayList<NameLine> list = new ArrayList<NameLine>(data.getNameLinesCount());
    for (NameLineData d : data.getNameLinesList())
      list.add(new NameLine(d));
    return list;
  }
}
