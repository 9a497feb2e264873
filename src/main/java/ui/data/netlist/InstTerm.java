package ui.data.netlist;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.device.oracle.DeviceGrid;
import ui.data.common.TclAny;
import ui.data.ahier.AHInstTerm;
import java.util.ArrayList;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.node.Node2;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.fed.RouteApi;
import ui.data.hd.PartPinManager;
import ui.data.place.PlaceApi;

/**
 * A pin of an instance of the logical netlist.
 */
public class InstTerm extends AHInstTerm implements ui.data.common.Self
{
  public InstTerm(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    lhier.getTclAnyForInstTerm(getPointer(), s.getPointer());
    return s;
  }

  /**
    Gets the instance that the pin belongs to.
    */
  @Override
  public CellInstance getInstance()
  {
    long inst = lhier.InstTerm_getInstanceLH(handle);
    return (inst != 0) ? new CellInstance(inst) : null;
  }

  /** Same as getInstance. */
  public CellInstance getCellInstance()
  {
    return getInstance();
  }

  /**
    Gets the net the pin connects to, or null for an unconnected pin.
    */
  @Override
  public Net getNet()
  {
    long net = lhier.InstTerm_getNetLH(handle);
    return (net != 0) ? new Net(net) : null;
  }

  /**
    Gets the terminal of the instance's cell that this pin instantiates.
    */
  @Override
  public Terminal getTerminal()
  {
    long term = lhier.InstTerm_getTerminalLH(handle);
    return (term != 0) ? new Terminal(term) : null;
  }

  public boolean isOutput()
  {
    return getDirection() == ui.data.ahier.Terminal.Direction.OUT;
  }

  /** Same as getInstance. */
  public CellInstance getOwnerInstance()
  {
    return getInstance();
  }

  /** Same as getNet. */
  public Net getHierNet()
  {
    return getNet();
  }

  /** The name of the pin's type. */
  public String getType()
  {
    return getTypeName();
  }

  /** Same as isBusBit. */
  public boolean isBusTerm()
  {
    return isBusBit();
  }

  /** The hierarchical name of the pin in the netlist view. */
  public String getDisplayName(ui.data.ahier.Hierarchy netlist)
  {
    return (netlist != null) ? netlist.getHierName(this) : getName();
  }

  /** Same as getDisplayName. */
  public String getHierarchicalName(ui.data.ahier.Hierarchy netlist)
  {
    return getDisplayName(netlist);
  }

  // ---------------------------------------------------------------- placement

  /** The bel the pin is placed on, or null. */
  public Bel getBel(PlaceApi placeApi)
  {
    return placeApi.getPinLoc(this);
  }

  /** Same as getBel. */
  public Bel getPlaceLoc(PlaceApi placeApi)
  {
    return getBel(placeApi);
  }

  public Site getSite(PlaceApi placeApi)
  {
    Bel bel = getBel(placeApi);
    return (bel != null) ? bel.getSite() : null;
  }

  public Tile getTile(PlaceApi placeApi)
  {
    Site site = getSite(placeApi);
    return (site != null) ? site.getTile() : null;
  }

  /** The bel pins the pin is placed on. */
  public ArrayList<BelPin> getBelPins(PlaceApi placeApi)
  {
    return placeApi.getPhysicalPins(this);
  }

  /** Same as getBelPins. */
  public ArrayList<BelPin> getPlacedPins(PlaceApi placeApi)
  {
    return getBelPins(placeApi);
  }

  public int getBelPinCount(PlaceApi placeApi)
  {
    return getBelPins(placeApi).size();
  }

  /** The first bel pin the pin is placed on, or null. */
  public BelPin getBelPin(PlaceApi placeApi)
  {
    ArrayList<BelPin> pins = getBelPins(placeApi);
    return pins.isEmpty() ? null : pins.get(0);
  }

  /** Same as getBelPin. */
  public BelPin findBelPin(PlaceApi placeApi)
  {
    return getBelPin(placeApi);
  }

  public boolean isPlaced(PlaceApi placeApi)
  {
    return getBel(placeApi) != null;
  }

  /** Same as isPlaced. */
  public boolean isPlacedIn(PlaceApi placeApi)
  {
    return isPlaced(placeApi);
  }

  /** Whether the pin is placed on an inverted bel pin. */
  public boolean isInverted(PlaceApi placeApi)
  {
    return placeApi.isInvertedInstTerm(this);
  }

  // ---------------------------------------------------------------- routing and partitions

  /** The tile the pin is routed in: its interconnect tile, or the tile of its site. */
  public Tile getRouteTile(RouteApi routeApi, boolean interconnect)
  {
    long tile = lhier.InstTerm_getRouteTile(routeApi.getPointer(), getPointer(), interconnect);
    return (tile != 0) ? new Tile(tile) : null;
  }

  /** Same as getRouteTile. */
  public Tile getInterconnectTile(RouteApi routeApi, boolean interconnect)
  {
    return getRouteTile(routeApi, interconnect);
  }

  /** The routing node the pin connects to, or null. */
  public Node2 getNode(RouteApi routeApi)
  {
    long node = lhier.InstTerm_getRouteNode(routeApi.getPointer(), getPointer());
    return (node != 0) ? new Node2(node) : null;
  }

  /** The tile of the pin in the device: its interconnect tile, or the tile of its site; or null. */
  public Tile findTile(DeviceGrid grid, boolean interconnect)
  {
    long tile = lhier.InstTerm_findTile(grid.getPointer(), getPointer(), interconnect);
    return (tile != 0) ? new Tile(tile) : null;
  }

  /** Whether the pin connects to a net of the netlist. */
  public boolean isConnectedTo(NetlistTreeView netlist)
  {
    return netlist.getNet(this) != null;
  }

  /** Whether the pin is a pin of a partition. */
  public boolean isPartitionPin(RouteApi routeApi)
  {
    return lhier.InstTerm_isPartitionPin(routeApi.getPointer(), getPointer());
  }

  /** Whether the pin can be routed. */
  public boolean isRoutable()
  {
    return lhier.InstTerm_isRoutable(handle);
  }

  /** Whether the pin belongs to a top-level port (such as the pin of an I/O buffer). */
  public boolean isPortPin()
  {
    return lhier.InstTerm_isPortPin(handle);
  }

  /** Whether the pin was made by the tool rather than by the design. */
  public boolean isGenerated()
  {
    return lhier.InstTerm_isGenerated(handle);
  }

  /** Whether the pin is a partition pin that the HD cache holds. */
  public boolean isPartPin(PartPinManager partPins)
  {
    return partPins.isPartPinForInstTerm(this);
  }

  /** Same as isPartPin. */
  public boolean isIn(PartPinManager partPins)
  {
    return isPartPin(partPins);
  }

  /** Same as isPartPin. */
  public boolean usesHdCache(PartPinManager partPins)
  {
    return isPartPin(partPins);
  }

  public Tile getPartPinTile(PartPinManager partPins, boolean forCheckpoint)
  {
    return partPins.getPartPinTileForInstTerm(this, forCheckpoint);
  }

  /** Whether the pin may be swapped with another input of its cell, as LUT inputs can, in that design. */
  public boolean isSwappable(ui.data.FloorplanDesign design)
  {
    return design != null && lhier.InstTerm_isSwappable(handle, design.getPointer());
  }

  /** Whether the pin's route uses the bel pin, rather than only being able to reach it. */
  public boolean usesBelPin(BelPin belPin)
  {
    return belPin != null && lhier.InstTerm_usesBelPin(handle, belPin.getPointer());
  }
}
