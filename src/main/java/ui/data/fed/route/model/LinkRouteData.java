/*
 * Gives the tile-linked part of a route result as model objects: tile links, nodes, arcs, sites,
 * buses and pin groups. Each list getter walks the matching repeated field of the wrapped data and
 * wraps every element, and getTileLinkCount reads the count without building that list.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FedArcData;
import ui.data.fed.proto.route.FedBusData;
import ui.data.fed.proto.route.FedNodeData;
import ui.data.fed.proto.route.FedPinGroupData;
import ui.data.fed.proto.route.FedSiteData;
import ui.data.fed.proto.route.LinkRouteDataData;
import ui.data.fed.proto.route.TileLinkData;

/**
 * The pieces of a route drawn as links between tiles.
 */
public class LinkRouteData
{
  private final LinkRouteDataData data;

  public LinkRouteData(LinkRouteDataData data)
  {
    this.data = data;
  }

  public List<TileLink> getTileLinks()
  {
    // A new presized list of new TileLink wrappers is built per call, so in a loop keep one result
    // rather than calling this again each time.
    ArrayList<TileLink> list = new ArrayList<TileLink>(data.getTileLinksCount());
    for (TileLinkData d : data.getTileLinksList())
      list.add(new TileLink(d));
    return list;
  }

  /**
   * Gives the same number as the size of getTileLinks() without allocating any list or wrappers.
   */
  public int getTileLinkCount()
  {
    return data.getTileLinksCount();
  }

  public List<FedNode> getNodes()
  {
    ArrayList<FedNode> list = new ArrayList<FedNode>(data.getNodesCount());
    for (FedNodeData d : data.getNodesList())
      list.add(new FedNode(d));
    return list;
  }

  public List<FedArc> getArcs()
  {
    ArrayList<FedArc> list = new ArrayList<FedArc>(data.getArcsCount());
    for (FedArcData d : data.getArcsList())
      list.add(new FedArc(d));
    return list;
  }

  public List<FedSite> getSites()
  {
    ArrayList<FedSite> list = new ArrayList<FedSite>(data.getSitesCount());
    for (FedSiteData d : data.getSitesList())
      list.add(new FedSite(d));
    return list;
  }

  public List<FedBus> getBuses()
  {
    ArrayList<FedBus> list = new ArrayList<FedBus>(data.getBusesCount());
    for (FedBusData d : data.getBusesList())
      list.add(new FedBus(d));
    return list;
  }

  /**
   * These pin groups come from the link data; PinRouteData keeps its own pin group list in a
   * different message.
   */
  public List<FedPinGroup> getPinGroups()
  {
    ArrayList<FedPinGroup> list = new ArrayList<FedPinGroup>(data.getPinGroupsCount());
    for (FedPinGroupData d : data.getPinGroupsList())
      list.add(new FedPinGroup(d));
    return list;
  }
}
