package ui.data.signal;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.ahier.Terminal;
import ui.data.netlist.Net;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.device.node.Node2;
import ui.data.fed.RouteApi;
import ui.data.floorplan.Floorplan;
import ui.data.ahier.HierItem;
import ui.data.device.bel.Bel;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.hd.PartPinManager;
import ui.data.place.PlaceApi;

/**
 * A port signal of the design: the signal of a top-level port, with the I/O attributes (I/O
 * standard, drive, slew, terminations, bank, placement) that the I/O planning views edit.
 */
public class Signal2 extends NativeWrapper implements SelectableObject, Self
{
  /**
   * The attributes of a port signal that the I/O planning views show and edit, and the ranges
   * that the constraint checks compute.
   */
  public static enum Attribute
  {
    DIRECTION,
    IOSTANDARD,
    DRIVE,
    SLEW,
    VOH,
    DELAY_VALUE_XPHY,
    PULLTYPE,
    IN_TERM,
    OUT_TERM,
    OFFCHIP_TERM,
    OUTPUT_IMPEDANCE,
    ODT,
    OFFSET_CNTRL,
    PRE_EMPHASIS,
    EQUALIZATION,
    DIFF_TERM_ADV,
    LVDS_PRE_EMPHASIS,
    DC_BIAS,
    IOBank,
    Vcco,
    Prohibit,
    FixedPlacement,
    IOSignalType,
    ValidSignalGroupRangeForByteGroup,
    ValidSignalRangeForPackagePin,
    ValidByteGroupRangeForSignalGroup,
    ValidPackagePinRangeForSignal;

    /** The name the tables show for the attribute: its property name. */
    public String getDisplayName()
    {
      return name();
    }

    /**
     * The attribute of a property name, matched without regard to case (so "iostandard" and
     * "IOSTANDARD" give IOSTANDARD).
     *
     * @throws IllegalArgumentException for a name that is no attribute
     */
    public static Attribute fromString(String name)
    {
      for (Attribute attribute : values())
      {
        if (attribute.name().equalsIgnoreCase(name))
        {
          return attribute;
        }
      }
      throw new IllegalArgumentException(name + " is not a signal attribute");
    }
  }

  public Signal2(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    signali.getTclAnyForSignal(getPointer(), s.getPointer());
    return s;
  }

  @Override
  public String getName()
  {
    return signali.Signal_getName(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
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

  @Override
  public String toString()
  {
    return getName();
  }

  public Terminal.Direction getDirection()
  {
    return Terminal.Direction.fromTypeCode(signali.Signal_getDirection(handle));
  }

  public boolean isInput()
  {
    return getDirection() == Terminal.Direction.IN;
  }

  public boolean isOutput()
  {
    return getDirection() == Terminal.Direction.OUT;
  }

  public boolean isInout()
  {
    return getDirection() == Terminal.Direction.INOUT;
  }

  /**
    Gets the top-level terminal of the netlist that this signal stands for, or null.
    */
  public ui.data.netlist.Terminal getTerminal()
  {
    long term = signali.Signal_getTerminal(handle);
    return (term != 0) ? new ui.data.netlist.Terminal(term) : null;
  }

  /** Same as getTerminal: the terminal the signal is sourced from. */
  public ui.data.netlist.Terminal getSourceTerm()
  {
    return getTerminal();
  }

  /**
    Gets the net of the netlist that the signal's terminal connects to, or null.
    */
  public Net getLogicalNet()
  {
    ui.data.netlist.Terminal term = getTerminal();
    return (term != null) ? term.getNet() : null;
  }

  /** Same as getLogicalNet. */
  public Net getBitNet()
  {
    return getLogicalNet();
  }

  /**
    Whether the signal is a bit of a bus.
    */
  public boolean isBusBit()
  {
    return false;
  }

  /** Same as isBusBit. */
  public boolean isBusMember()
  {
    return isBusBit();
  }

  // ---------------------------------------------------------------- netlist

  /** The signal the port stands for: a bit stands for itself, as any port does. */
  public Signal2 getBaseSignal()
  {
    return this;
  }

  /** The port of the signal, which the port commands take. */
  public Signal2 getPort()
  {
    return this;
  }

  /** Same as getTerminal. */
  public ui.data.netlist.Terminal getNetlistPort()
  {
    return getTerminal();
  }

  /** Same as getTerminal: the hierarchy item of the port. */
  public HierItem getHierItem()
  {
    return getTerminal();
  }

  /** Same as getTerminal. */
  public HierItem getHierObject()
  {
    return getTerminal();
  }

  /** Same as getTerminal. */
  public HierItem getNetlistObject()
  {
    return getTerminal();
  }

  /** The object the port connects to in the netlist: its net, or else its terminal. */
  public HierItem getConnectedObject()
  {
    Net net = getLogicalNet();
    return (net != null) ? net : getTerminal();
  }

  /** Same as getLogicalNet. */
  public Net getNet()
  {
    return getLogicalNet();
  }

  /** Same as getLogicalNet. */
  public Net getHierNet()
  {
    return getLogicalNet();
  }

  /** The name of the port's net, or "" without one. */
  public String getNetName()
  {
    Net net = getLogicalNet();
    return (net != null) ? net.getName() : "";
  }

  /** The nets of the signal, as the power analysis reads them: its own net. */
  public java.util.List<Net> getSignalNets()
  {
    java.util.List<Net> nets = new java.util.ArrayList<Net>(1);
    Net net = getLogicalNet();
    if (net != null)
    {
      nets.add(net);
    }
    return nets;
  }

  /** Same as getDirection. */
  public Terminal.Direction getSignalDirection()
  {
    return getDirection();
  }

  // ---------------------------------------------------------------- interfaces and buses

  /** The interface the port belongs to. */
  public SignalInterface getParent()
  {
    long parent = signali.Signal_getParentIfc(handle);
    return (parent != 0) ? new SignalInterface(parent) : null;
  }

  /** A port signal is no bus; its bus is found through isBusBit. */
  public boolean isBus()
  {
    return false;
  }

  /** Same as isBusBit. */
  public boolean isInBus()
  {
    return isBusBit();
  }

  // ---------------------------------------------------------------- states

  /** Whether the port's placement is fixed. */
  public boolean isFixed()
  {
    return signali.Signal_isFixed(handle);
  }

  /** Whether the port was made by the tool (such as a debug port) rather than by the design. */
  public boolean isGenerated()
  {
    return signali.Signal_isGenerated(handle);
  }

  /** Whether the port is hidden from the user. */
  public boolean isHidden()
  {
    return signali.Signal_isHidden(handle);
  }

  /** Whether the port's name may not be changed (it comes from the netlist). */
  public boolean isNameLocked()
  {
    return signali.Signal_isNameLocked(handle);
  }

  /** Same as isNameLocked. */
  public boolean isNameFixed()
  {
    return isNameLocked();
  }

  /** Whether the port's direction may not be changed. */
  public boolean isDirectionFixed()
  {
    return getTerminal() != null;
  }

  /** Whether the port belongs to an expansion module (a board add-on card). */
  public boolean isExpModule()
  {
    return signali.Signal_isExpModule(handle);
  }

  // ---------------------------------------------------------------- placement

  /** The index of the package pin the port is placed on; negative when it is not placed. */
  public int getPackagePin()
  {
    return signali.Signal_getPkgPinIndex(handle);
  }

  /** Same as getPackagePin. */
  public int getPinIndex()
  {
    return getPackagePin();
  }

  /** The package pin the port is placed on in the session, or null. */
  public PackagePin getPackagePin(FloorplanSession session)
  {
    return session.getNetlistApi().getSigTree().findPackagePin(session, this);
  }

  /** The package pin the port is placed on, or null. */
  public PackagePin getPin()
  {
    long pin = signali.Signal_getPkgPin(handle);
    return (pin != 0) ? new PackagePin(pin) : null;
  }

  /** The site the port is placed on, or null. */
  public Site getSite()
  {
    PackagePin pin = getPin();
    return (pin != null) ? pin.getSite() : null;
  }

  /** The site the port is placed on in the session, or null. */
  public Site getSite(FloorplanSession session)
  {
    PackagePin pin = getPackagePin(session);
    return (pin != null) ? pin.getSite() : null;
  }

  /** The I/O bank of the package pin the port is placed on in the session, or null. */
  public IOBank getBank(FloorplanSession session)
  {
    PackagePin pin = getPackagePin(session);
    return (pin != null) ? pin.getBank() : null;
  }

  /** Same as getBank. */
  public IOBank getIoBank(FloorplanSession session)
  {
    return getBank(session);
  }

  /** The bel the port's terminal is placed on, or null. */
  public Bel getPlaceLoc(PlaceApi placeApi)
  {
    ui.data.netlist.Terminal term = getTerminal();
    return (term != null) ? term.getPlaceLoc(placeApi) : null;
  }

  public Site getSite(PlaceApi placeApi)
  {
    ui.data.netlist.Terminal term = getTerminal();
    return (term != null) ? term.getSite(placeApi) : null;
  }

  public Tile getTile(PlaceApi placeApi)
  {
    ui.data.netlist.Terminal term = getTerminal();
    return (term != null) ? term.getTile(placeApi) : null;
  }

  /** The placed object of the port in the floorplan: the port itself. */
  public Signal2 getPlacement()
  {
    return this;
  }

  /** The instance that carries the port in the netlist (its I/O buffer), or null. */
  public CellInstance getPortInstance()
  {
    long instance = signali.Signal_getPortInstance(handle);
    return (instance != 0) ? new CellInstance(instance) : null;
  }

  /** Whether the port is a partition pin that the HD cache holds. */
  public boolean isPartPinFor(PartPinManager partPins)
  {
    ui.data.netlist.Terminal term = getTerminal();
    return term != null && partPins.isPartPinForTerminal(term);
  }

  /** Same as isPartPinFor. */
  public boolean usesHdCache(PartPinManager partPins)
  {
    return isPartPinFor(partPins);
  }

  /** The site the port is placed on in the floorplan, or null. */
  public Site getSiteIn(Floorplan floorplan)
  {
    return getSite(floorplan.getPlaceApi());
  }

  /** Whether the port's terminal is a pin of a partition. */
  public boolean isPartitionPin(RouteApi routeApi)
  {
    ui.data.netlist.Terminal term = getTerminal();
    return term != null && term.isPartitionPin(routeApi);
  }

  /** The tile the port's terminal is routed in: its interconnect tile, or the tile of its site. */
  public Tile getInterconnectTile(RouteApi routeApi, boolean interconnect)
  {
    ui.data.netlist.Terminal term = getTerminal();
    return (term != null) ? term.getRouteTile(routeApi, interconnect) : null;
  }

  /** The routing node the port's terminal connects to, or null. */
  public Node2 getNode(RouteApi routeApi)
  {
    ui.data.netlist.Terminal term = getTerminal();
    return (term != null) ? term.getNode(routeApi) : null;
  }

  /** Same as getInterconnectTile, for a port that is a partition pin. */
  public Tile getPartitionTile(RouteApi routeApi, boolean interconnect)
  {
    return getInterconnectTile(routeApi, interconnect);
  }

  /** Same as getNode, for a port that is a partition pin. */
  public Node2 getPartitionNode(RouteApi routeApi)
  {
    return getNode(routeApi);
  }

  /** Whether the port connects to a net of the netlist. */
  public boolean isConnectedTo(NetlistTreeView netlist)
  {
    return netlist.getNet(this) != null;
  }
}
