package ui.data.netlist;

import ui.data.ObjectType;
import ui.data.common.TclAny;
import ui.data.NetlistTreeView;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.device.node.Node2;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.hd.PartPinManager;
import ui.data.place.PlaceApi;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;

/**
 * A terminal of the logical netlist: a port of a cell. The terminals of the top cell are the
 * ports of the design.
 */
public class Terminal extends ui.data.ahier.Terminal
{
  public Terminal(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    lhier.getTclAnyForTerminal(getPointer(), s.getPointer());
    return s;
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.PORT;
  }

  @Override
  public String getTypeName()
  {
    return "Port";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Port: " + getName();
  }

  /**
    Gets the net the terminal connects to inside its cell, or null.
    */
  @Override
  public Net getNet()
  {
    long net = lhier.Terminal_getNetLH(handle);
    return (net != 0) ? new Net(net) : null;
  }

  /** The netlist view the terminal is named in, once bound. */
  private NetlistTreeView boundNetlist;

  /**
    Binds the terminal to the netlist view it is shown in.
    */
  public void bind(NetlistTreeView netlist)
  {
    boundNetlist = netlist;
  }

  /** The hierarchical name of the terminal in the netlist view. */
  public String getDisplayName(ui.data.ahier.Hierarchy netlist)
  {
    ui.data.ahier.Hierarchy names = (netlist != null) ? netlist : boundNetlist;
    return (names != null) ? names.getHierName(this) : getName();
  }

  /** Same as getDisplayName. */
  public String getFullName(ui.data.ahier.Hierarchy netlist)
  {
    return getDisplayName(netlist);
  }

  /** Same as getNet. */
  public Net getHierNet()
  {
    return getNet();
  }

  /** The pin of the instance above that this terminal connects through, or null. */
  public InstTerm getInstTerm(NetlistTreeView netlist)
  {
    return netlist.getParentInstTerm(this);
  }

  /** The port signal of the terminal. */
  public Signal2 getSignal(SignalTree signals)
  {
    return signals.getSignalOfTerminal(this);
  }

  /** The bel the port is placed on, or null. */
  public Bel getPlaceLoc(PlaceApi placeApi)
  {
    return placeApi.getTermLoc(this);
  }

  public Site getSite(PlaceApi placeApi)
  {
    return placeApi.getTermSite(this);
  }

  public Tile getTile(PlaceApi placeApi)
  {
    return placeApi.getTermSiteType(this);
  }

  public Tile getPartPinTile(PartPinManager partPins, boolean forCheckpoint)
  {
    return partPins.getPartPinTileForTerminal(this, forCheckpoint);
  }

  /** Whether the port is a pin of a partition. */
  public boolean isPartitionPin(RouteApi routeApi)
  {
    return lhier.Terminal_isPartitionPin(routeApi.getPointer(), getPointer());
  }

  /** The tile the port is routed in: its interconnect tile, or the tile of its site; or null. */
  public Tile getRouteTile(RouteApi routeApi, boolean interconnect)
  {
    long tile = lhier.Terminal_getRouteTile(routeApi.getPointer(), getPointer(), interconnect);
    return (tile != 0) ? new Tile(tile) : null;
  }

  /** Same as getRouteTile. */
  public Tile getInterconnectTile(RouteApi routeApi, boolean interconnect)
  {
    return getRouteTile(routeApi, interconnect);
  }

  /** The routing node the port connects to, or null. */
  public Node2 getNode(RouteApi routeApi)
  {
    long node = lhier.Terminal_getRouteNode(routeApi.getPointer(), getPointer());
    return (node != 0) ? new Node2(node) : null;
  }

  /** The port signal of the terminal in the netlist. */
  public Signal2 toSignal(NetlistTreeView netlist)
  {
    return netlist.getSigTree().getSignalOfTerminal(this);
  }

  /** Same as toSignal. */
  public Signal2 resolve(NetlistTreeView netlist)
  {
    return toSignal(netlist);
  }
}
