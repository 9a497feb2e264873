package ui.data.ahier;

import java.util.Collection;
import java.util.HashSet;

import ui.data.ObjectType;
import java.util.ArrayList;

/**
 * A net of the design hierarchy. A net may be a bit of a bus net, and may continue through
 * hierarchical terminals into a parent net.
 */
public class Net extends HierItem implements HierarchyNet, Comparable<Net>
{
  /**
   * The routing state of a net, in the order RouteApi tests them.
   */
  public static enum RoutingState
  {
    UNKNOWN_ROUTING("Unknown"),
    NOT_ROUTED("Unrouted"),
    FULLY_ROUTED("Fully routed"),
    ROUTED_HIERPORT("Routed to hierarchical port"),
    PARTIALLY_ROUTED("Partially routed"),
    PARTIAL_ANTENNAS("Partially routed, antennas"),
    PARTIAL_CONFLICTS("Partially routed, conflicts"),
    INTERNALLY_ROUTED("Internally routed"),
    INTERNAL_NODRIVER("Internal, no driver"),
    INTERNAL_NOLOADS("Internal, no loads"),
    NOT_ROUTABLE("Not routable");

    private final String label;

    private RoutingState(String label)
    {
      this.label = label;
    }

    @Override
    public String toString()
    {
      return label;
    }
  }

  /**
   * The kind of a net: a signal, or a power or ground net. typeCode is the engine's code.
   */
  public static enum Type
  {
    SIGNAL(0),
    POWER(1),
    GROUND(2);

    public final int typeCode;

    private Type(int typeCode)
    {
      this.typeCode = typeCode;
    }

    /** Codes the engine does not know give SIGNAL. */
    public static Type fromTypeCode(int typeCode)
    {
      for (Type type : values())
      {
        if (type.typeCode == typeCode)
        {
          return type;
        }
      }
      return SIGNAL;
    }
  }

  public Net(long handle)
  {
    super(handle);
  }

  @Override
  public long getNativeHandle()
  {
    return ahieri.AHNet_SWIGUpcast(handle);
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.NET;
  }

  @Override
  public String getTypeName()
  {
    return "Net";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Net: " + getName();
  }

  public Type getNetType()
  {
    return Type.fromTypeCode(ahieri.AHNet_getNetType(getHandle()));
  }

  public boolean isPower()
  {
    return getNetType() == Type.POWER;
  }

  public boolean isGround()
  {
    return getNetType() == Type.GROUND;
  }

  /**
    Gets the bus net of which this net is a bit, or null.
    */
  public BusNet getBusOf()
  {
    return HierFactory.createBusNet(ahieri.AHNet_getBusNet(getHandle()));
  }

  /**
    Gets the bit index of this net in its bus, or -1 for a scalar net.
    */
  public int getIndex()
  {
    return ahieri.AHNet_getBitIndex(getHandle());
  }

  public boolean isBusBit()
  {
    return getBusOf() != null;
  }

  /**
    Gets the net one level up that this net connects to through a hierarchical terminal, or null
    at the top.
    */
  public Net getParentNet()
  {
    return HierFactory.createNet(ahieri.AHNet_getParentNet(getHandle()));
  }

  /**
    Creates an iterator over the terminals and pins on the net.
    */
  public HierPinIterator pinIterator()
  {
    return new HierPinIterator(ahieri.AHNet_createPinIter(getHandle()));
  }

  public int getPinCount()
  {
    return ahieri.AHNet_getPinCount(getHandle());
  }

  public int getDriverCount()
  {
    return ahieri.AHNet_getDriverCount(getHandle());
  }

  public int getLoadCount()
  {
    return ahieri.AHNet_getLoadCount(getHandle());
  }

  @Override
  public int compareTo(Net other)
  {
    return ui.utils.StringUtils2.comparator().compare(getName(), other.getName());
  }

  // ---------------------------------------------------------------- static helpers

  /** The bus of a net that is a bus bit, or null. */
  public static BusNet getBusOf(Net net)
  {
    return net != null ? net.getBusOf() : null;
  }

  public static boolean isBusBit(Net net)
  {
    return net != null && net.isBusBit();
  }

  /** Same as isBusBit. */
  public static boolean isBusMember(Net net)
  {
    return isBusBit(net);
  }

  /** Same as isBusBit: whether the net belongs to a bus net. */
  public static boolean isBusNet(Net net)
  {
    return isBusBit(net);
  }

  /**
   * The bus net of which the net is a bit, or null.
   */
  public static BusNet getBus(Net net)
  {
    return net != null ? net.getBusOf() : null;
  }

  public static BusNet getBusNet(Net net)
  {
    return getBus(net);
  }

  /**
   * Whether the net continues into a parent net through a hierarchical terminal.
   */
  public static boolean isHierarchical(Net net)
  {
    return net != null && net.getParentNet() != null;
  }

  public static Net parentOf(Net net)
  {
    return net != null ? net.getParentNet() : null;
  }

  /**
   * Whether the net has a proxy object that stands for it in selections, such as its aux net.
   */
  public static boolean hasProxyObject(Net net)
  {
    return ahieri.AHNet_getProxyObject(net.getHandle()) != 0;
  }

  public static HierItem getProxyObject(Net net)
  {
    return HierFactory.createItem(ahieri.AHNet_getProxyObject(net.getHandle()));
  }

  /**
   * Whether the two collections hold the same nets, in any order. Two nulls are the same.
   */
  public static boolean sameNets(Collection<? extends Net> first, Collection<? extends Net> second)
  {
    if (first == null || second == null)
    {
      return first == second;
    }
    return new HashSet<Net>(first).equals(new HashSet<Net>(second));
  }

  /** A net is its own net (for callers that take the net of a bit, a pin or a net alike). */
  public Net getNet()
  {
    return this;
  }

  /**
    Creates an iterator over the pins of cells on the net.
    */
  public HierPinIterator getPins()
  {
    return pinIterator();
  }

  /** Same as pinIterator. */
  public HierPinIterator connectedPinIterator()
  {
    return pinIterator();
  }

  /** Same as getPinCount. */
  public int getCellPinCount()
  {
    return getPinCount();
  }

  /**
    The pins of cells on the net, as the hierarchy sees them.
    */
  public ArrayList<AHInstTerm> getPinList(Hierarchy hierarchy)
  {
    ArrayList<AHInstTerm> pins = new ArrayList<AHInstTerm>(getPinCount());
    HierPinIterator iter = pinIterator();
    while (iter.hasNext())
    {
      pins.add(iter.nextPin());
    }
    return pins;
  }

  /**
    Creates an iterator over the ports (terminals) on the net.
    */
  public TerminalIter terminalIterator()
  {
    return new TerminalIter(ahieri.AHNet_createTermIter(getHandle()), null);
  }

  /** Same as terminalIterator. */
  public TerminalIter getTerminals()
  {
    return terminalIterator();
  }

  public int getTerminalCount()
  {
    int count = 0;
    TerminalIter iter = terminalIterator();
    while (iter.hasNext())
    {
      iter.nextTerminal();
      count++;
    }
    return count;
  }

  /** Same as getTerminalCount. */
  public int getPortCount()
  {
    return getTerminalCount();
  }

  /**
    Gets the pin or port that drives the net, or null.
    */
  public HierItem getDriver(Hierarchy hierarchy)
  {
    return HierFactory.createItem(ahieri.AHNet_getDriver(getHandle()));
  }

  /**
    Whether the net has a driver.
    */
  public boolean isDriver(Hierarchy hierarchy)
  {
    return getDriver(hierarchy) != null;
  }

  /**
    The name of the group the net shows under: the name of its bus, or its own name.
    */
  public String getGroupName()
  {
    BusNet bus = getBusOf();
    return (bus != null) ? bus.getName() : getName();
  }

  /**
    The label of the net's type, such as "Power" or "Signal".
    */
  public String getTypeLabel()
  {
    switch (getNetType())
    {
      case POWER:
        return "Power";
      case GROUND:
        return "Ground";
      default:
        return "Signal";
    }
  }

  /**
    The name of the net with its hierarchical path in the hierarchy.
    */
  public String getDisplayLabel(Hierarchy hierarchy)
  {
    return (hierarchy != null) ? hierarchy.getHierName(this) : getName();
  }

  /** Same as getDisplayLabel. */
  public String getNameIn(Hierarchy hierarchy)
  {
    return getDisplayLabel(hierarchy);
  }

  /**
    The entry of the net in the hierarchy, from which its whole line is traced.
    */
  public NetHierEntry getHierEntry(Hierarchy hierarchy)
  {
    return new NetHierEntry(hierarchy);
  }

  /** Same as getHierEntry. */
  public NetHierEntry getTopNode(Hierarchy hierarchy)
  {
    return getHierEntry(hierarchy);
  }

  /** Same as getHierEntry. */
  public NetHierEntry getHierElement(Hierarchy hierarchy)
  {
    return getHierEntry(hierarchy);
  }

  /** Same as getHierEntry. */
  public NetHierEntry getTracer(Hierarchy hierarchy)
  {
    return getHierEntry(hierarchy);
  }

  /**
    The net of the hierarchy that stands for this one: the topmost segment of its line.
    */
  public Net resolve(Hierarchy hierarchy)
  {
    Net top = this;
    for (Net parent = top.getParentNet(); parent != null; parent = parent.getParentNet())
    {
      top = parent;
    }
    return top;
  }

  /** Same as resolve. */
  public Net resolveIn(Hierarchy hierarchy)
  {
    return resolve(hierarchy);
  }

  /** Same as resolve. */
  public Net flatten(Hierarchy hierarchy)
  {
    return resolve(hierarchy);
  }

  /** Same as resolve. */
  public Net inContext(Hierarchy hierarchy)
  {
    return resolve(hierarchy);
  }

  /**
    Whether the net is hidden in the hierarchy.
    */
  public boolean isHidden(Hierarchy hierarchy)
  {
    return hierarchy != null && hierarchy.isHidden(this);
  }

  /**
    Whether the net is shown in the hierarchy.
    */
  public boolean isVisibleIn(Hierarchy hierarchy)
  {
    return !isHidden(hierarchy);
  }

  /**
    Whether the net is left out of the netlist view (such as a net inside a black box).
    */
  public boolean isExcludedFrom(Hierarchy hierarchy)
  {
    return isExcluded() || isHidden(hierarchy);
  }

  /** Whether the net is tied to a constant: a power or ground net. */
  public boolean isTied()
  {
    return isPower() || isGround();
  }

  public boolean isGlobalClock()
  {
    return ahieri.AHNet_getClockKind(getHandle()) == 1;
  }

  public boolean isRegionalClock()
  {
    return ahieri.AHNet_getClockKind(getHandle()) == 2;
  }

  public boolean isLocalClock()
  {
    return ahieri.AHNet_getClockKind(getHandle()) == 3;
  }

  /**
    Whether the direct routing constraint of the net may not be changed.
    */
  public boolean isDirectRoutingLocked()
  {
    return ahieri.AHNet_isDirectRoutingLocked(getHandle());
  }
}
