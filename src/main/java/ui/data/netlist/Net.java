package ui.data.netlist;

import ui.data.common.TclAny;
import java.util.ArrayList;
import java.util.Collection;
import ui.data.NetlistTreeView;
import ui.data.ahier.HierItem;
import ui.data.ahier.TerminalIter;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.netlist.iter.SinkIterator;

/**
 * A net of the logical netlist. The handle is the netlist's net pointer; the hierarchy calls take
 * its upcast element pointer.
 */
public class Net extends ui.data.ahier.Net implements ui.data.common.Self
{
  public Net(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    lhier.getTclAnyForNet(getPointer(), s.getPointer());
    return s;
  }

  /**
    Gets the item that drives the net: an instance pin or a top port; null without a driver.
    */
  public ui.data.ahier.HierItem getDriver()
  {
    return ui.data.ahier.HierFactory.createItem(lhier.Net_getDriverLH(handle));
  }

  /** The hierarchical name of the net in the netlist view. */
  public String getDisplayName(ui.data.ahier.Hierarchy netlist)
  {
    return getDisplayLabel(netlist);
  }

  /** Same as getDisplayName. */
  public String getFullName(ui.data.ahier.Hierarchy netlist)
  {
    return getDisplayLabel(netlist);
  }

  /** Same as getDisplayName. */
  public String getNetName(ui.data.ahier.Hierarchy netlist)
  {
    return getDisplayLabel(netlist);
  }

  /**
    The net as a Tcl object reference, such as [get_nets {top/a}].
    */
  public String describe(ui.data.ahier.Hierarchy netlist)
  {
    return "[get_nets {" + getDisplayLabel(netlist) + "}]";
  }

  /** The netlist view that owns the net: the given view. */
  public NetlistTreeView getOwnerView(NetlistTreeView netlist)
  {
    return netlist;
  }

  /**
    The pins and ports that drive the net.
    */
  public Collection<HierItem> getDrivers(ui.data.ahier.Hierarchy netlist)
  {
    ArrayList<HierItem> drivers = new ArrayList<HierItem>();
    HierItem driver = getDriver(netlist);
    if (driver != null)
    {
      drivers.add(driver);
    }
    return drivers;
  }

  /** Same as getDrivers. */
  public Collection<HierItem> getDrivers()
  {
    return getDrivers(null);
  }

  /**
    Creates an iterator over the pins that the net drives.
    */
  public SinkIterator getSinks()
  {
    return new SinkIterator(lhier.Net_createSinkIterLH(handle), null);
  }

  /**
    The pins that the net drives.
    */
  public Collection<InstTerm> getLoads(ui.data.ahier.Hierarchy netlist)
  {
    ArrayList<InstTerm> loads = new ArrayList<InstTerm>();
    SinkIterator iter = getSinks();
    while (iter.hasNext())
    {
      loads.add(iter.nextTerm());
    }
    return loads;
  }

  /** Same as getPinCount. */
  public int getInstTermCount()
  {
    return getPinCount();
  }

  /**
    Creates an iterator over the ports on the net.
    */
  public NetPinIterator getPortIterator()
  {
    return new NetPinIterator(lhier.Net_createTermIterLH(handle));
  }

  /** Whether the net may be assigned to a debug core. */
  public boolean isEligible()
  {
    return isDebuggable();
  }

  /** Whether the net is a global net of the schematic: a power or ground net. */
  public boolean isGlobal()
  {
    return isTied();
  }

  /** The instance pin that drives the net; null when a port drives it or nothing does. */
  public InstTerm getDriverPin()
  {
    HierItem driver = getDriver();
    return (driver instanceof InstTerm) ? (InstTerm) driver : null;
  }

  /** The instance pins among the drivers of the net. */
  public Collection<InstTerm> getDriverPins(NetlistTreeView netlist)
  {
    ArrayList<InstTerm> pins = new ArrayList<InstTerm>();
    for (HierItem driver : getDrivers(netlist))
    {
      if (driver instanceof InstTerm)
      {
        pins.add((InstTerm) driver);
      }
    }
    return pins;
  }

  /** The pins of cells and the ports on the net, the pins first. */
  public Collection<HierItem> getConnections(NetlistTreeView netlist)
  {
    ArrayList<HierItem> items = new ArrayList<HierItem>(getPinList(netlist));
    TerminalIter iter = terminalIterator();
    while (iter.hasNext())
    {
      items.add(iter.nextTerminal());
    }
    return items;
  }

  /** Same as getDisplayName. */
  public String getPathName(NetlistTreeView netlist)
  {
    return getDisplayLabel(netlist);
  }
}
