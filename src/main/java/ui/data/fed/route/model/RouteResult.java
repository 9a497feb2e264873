/*
 * Model view of the route data answering a route query. The constructor swaps a null message for
 * the default instance, so every getter works on an empty result too. Scalar counts read straight
 * through; list getters wrap each element of a repeated field in a new model object; sub-message
 * getters always return a new wrapper, never null. The getFullNets, getFullNodes and getFullPorts
 * shortcuts each rebuild the detail first, and getSecondary nests a whole result of the same
 * shape.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;

import ui.data.fed.proto.route.FedArcData;
import ui.data.fed.proto.route.FedNodeData;
import ui.data.fed.proto.route.FedSiteData;
import ui.data.fed.proto.route.LineSpecData;
import ui.data.fed.proto.route.NameLineData;
import ui.data.fed.proto.route.RouteEntry;
import ui.data.fed.proto.route.RouteFeatureEntryData;
import ui.data.fed.proto.route.RouteGroupData;
import ui.data.fed.proto.route.RouteInstanceEntryData;
import ui.data.fed.proto.route.SignalBundleData;
import ui.data.fed.proto.route.TileLinkData;

/**
 * The route data the engine answers a route query with, as the device views draw it: the nets
 * routed, the nodes, arcs and sites they use, the detailed route, and the counts of what was
 * found.
 */
public class RouteResult
{
  /**
   * Fully qualified because this class shares the simple name RouteResult with the wrapped message
   * type.
   */
  private final ui.data.fed.proto.route.RouteResult data;

  public RouteResult(ui.data.fed.proto.route.RouteResult data)
  {
    // Replacing null here lets callers, getSecondary among them, pass null and still get an empty
    // result whose getters never dereference a null data field.
    this.data = data != null ? data : ui.data.fed.proto.route.RouteResult.getDefaultInstance();
  }

  /** The nets routed. */
  public List<RouteEntry> getEntries()
  {
    return data.getEntryList();
  }

  /** The number of nets routed. */
  public int getCount()
  {
    // Reads the entry count directly, matching getEntries().size() without touching the list.
    return data.getEntryCount();
  }

  public RouteCounts getCounts()
  {
    // Never null: a new RouteCounts is made whether or not the data has counts set, so callers
    // cannot test for null to detect missing counts.
    return new RouteCounts(data.getCounts());
  }

  public int getErrorCount()
  {
    return data.getErrorCount();
  }

  public int getWarningCount()
  {
    return data.getWarningCount();
  }

  public int getNodeCount()
  {
    return data.getNodeCount();
  }

  public int getOtherCount()
  {
    return data.getOtherCount();
  }

  public int getTypeCount()
  {
    return data.getTypeCount();
  }

  public int getSignalCount()
  {
    return data.getSignalCount();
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

  public List<SignalBundle> getBundles()
  {
    ArrayList<SignalBundle> list = new ArrayList<SignalBundle>(data.getBundlesCount());
    for (SignalBundleData d : data.getBundlesList())
      list.add(new SignalBundle(d));
    return list;
  }

  public RouteDetail getDetail()
  {
    // Builds a new RouteDetail per call; callers reading several parts should keep one instance
    // instead of calling getDetail repeatedly.
    return new RouteDetail(data.getDetail());
  }

  public List<NameLine> getNameLines()
  {
    ArrayList<NameLine> list = new ArrayList<NameLine>(data.getNameLinesCount());
    for (NameLineData d : data.getNameLinesList())
      list.add(new NameLine(d));
    return list;
  }

  public NetData getNetData()
  {
    return new NetData(data.getNetData());
  }

  /** The nets of the detailed route. */
  public List<FullNet> getFullNets()
  {
    // Each of these three shortcuts calls getDetail, so a fresh RouteDetail and a fresh list are
    // made on every call.
    return getDetail().getFullNets();
  }

  public List<FullNode> getFullNodes()
  {
    return getDetail().getFullNodes();
  }

  public List<FullPort> getFullPorts()
  {
    return getDetail().getFullPorts();
  }

  public List<RouteFeatureEntry> getFeatureRoutes()
  {
    ArrayList<RouteFeatureEntry> list = new ArrayList<RouteFeatureEntry>(data.getFeatureRoutesCount());
    for (RouteFeatureEntryData d : data.getFeatureRoutesList())
      list.add(new RouteFeatureEntry(d));
    return list;
  }

  public List<RouteInstanceEntry> getInstanceRoutes()
  {
    ArrayList<RouteInstanceEntry> list = new ArrayList<RouteInstanceEntry>(data.getInstanceRoutesCount());
    for (RouteInstanceEntryData d : data.getInstanceRoutesList())
      list.add(new RouteInstanceEntry(d));
    return list;
  }

  public int getLineSpecCount()
  {
    return data.getLineSpecsCount();
  }

  public List<LineSpec> getLineSpecs()
  {
    ArrayList<LineSpec> list = new ArrayList<LineSpec>(data.getLineSpecsCount());
    for (LineSpecData d : data.getLineSpecsList())
      list.add(new LineSpec(d));
    return list;
  }

  public LinkRouteData getLinkRouteData()
  {
    return new LinkRouteData(data.getLinkRouteData());
  }

  public PinRouteData getPinRouteData()
  {
    return new PinRouteData(data.getPinRouteData());
  }

  /** The route data of the second set of objects a query compared, or an empty result. */
  public RouteResult getSecondary()
  {
    // The nested result goes through the same constructor, so its null handling holds at every
    // level of nesting.
    return new RouteResult(data.getSecondary());
  }

  public boolean hasTileExtrema()
  {
    // getTileExtrema always returns a wrapper, so this check is the only way here to know whether
    // the extrema were set.
    return data.hasTileExtrema();
  }

  public TileExtrema getTileExtrema()
  {
    return new TileExtrema(data.getTileExtrema());
  }

  public List<TileLink> getTileLinks()
  {
    ArrayList<TileLink> list = new ArrayList<TileLink>(data.getTileLinksCount());
    for (TileLinkData d : data.getTileLinksList())
      list.add(new TileLink(d));
    return list;
  }

  /** The route groups of the result: the wires of a tile each route covers. */
  public List<RouteGroup> getRouteGroups()
  {
    ArrayList<RouteGroup> list = new ArrayList<RouteGroup>(data.getRouteGroupsCount());
    for (RouteGroupData d : data.getRouteGroupsList())
      list.add(new RouteGroup(d));
    return list;
  }
}
