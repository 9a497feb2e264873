package ui.data.place;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.FloorplanSession;
import ui.data.common.filter.StringList;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.lists.DeviceList;
import ui.data.device.lists.DeviceList2;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.model.NetList;
import ui.data.signal.Signal2;
import ui.data.signal.SignalCollection;

/**
 * The automatic placer of ports: places ports on package pins, obeying their I/O standards,
 * banks, clocks and buses.
 */
public class Placer
{
  private final FloorplanSession session;

  public Placer(FloorplanSession session)
  {
    this.session = session;
  }

  private static boolean withMessages(boolean result, StringList messages, StringBuilder out)
  {
    if (out != null && messages.size() > 0)
    {
      if (out.length() > 0)
        out.append('\n');
      out.append(messages.join());
    }
    return result;
  }

  /**
   * Places the ports on the given pins. The cells and BELs moved are added to edits and used,
   * and the clock nets and buffers placed with the ports to clockNets and clockObjects. With
   * strict set a port that cannot be placed stops the placement. The messages are appended.
   */
  public boolean place(NetList ports, SignalCollection pins, CellEditCommand edits, DeviceList used,
      NetList clockNets, DeviceList clockObjects, PlacerOptions options, boolean strict, StringBuilder messages)
  {
    StringList out = new StringList();
    return withMessages(placeapii.Placer_place(session.getHandle(), ports.getPointer(), pins.getPointer(),
        edits.getPointer(), used.getPointer(), clockNets.getPointer(), clockObjects.getPointer(),
        options.getPointer(), strict, false, out.getPointer()), out, messages);
  }

  /** Like place, but only reports what a placement would do, changing nothing. */
  public boolean tryPlaceOnPins(NetList ports, SignalCollection pins, CellEditCommand edits, DeviceList used,
      NetList clockNets, DeviceList clockObjects, PlacerOptions options, boolean strict, StringBuilder messages)
  {
    StringList out = new StringList();
    return withMessages(placeapii.Placer_place(session.getHandle(), ports.getPointer(), pins.getPointer(),
        edits.getPointer(), used.getPointer(), clockNets.getPointer(), clockObjects.getPointer(),
        options.getPointer(), strict, true, out.getPointer()), out, messages);
  }

  /** Places the ports starting at the pin, as a bus is placed from its first bit. */
  public boolean placeAtPin(NetList ports, PackagePin pin, PlacerOptions options, CellEditCommand edits,
      DeviceList used, NetList clockNets, DeviceList clockObjects, StringBuilder messages)
  {
    StringList out = new StringList();
    return withMessages(placeapii.Placer_placeAtPin(session.getHandle(), ports.getPointer(), pin.getPointer(),
        options.getPointer(), edits.getPointer(), used.getPointer(), clockNets.getPointer(),
        clockObjects.getPointer(), false, out.getPointer()), out, messages);
  }

  /** Like placeAtPin, but only reports what a placement would do, changing nothing. */
  public boolean tryPlaceAtPin(NetList ports, PackagePin pin, PlacerOptions options, CellEditCommand edits,
      DeviceList used, NetList clockNets, DeviceList clockObjects, StringBuilder messages)
  {
    StringList out = new StringList();
    return withMessages(placeapii.Placer_placeAtPin(session.getHandle(), ports.getPointer(), pin.getPointer(),
        options.getPointer(), edits.getPointer(), used.getPointer(), clockNets.getPointer(),
        clockObjects.getPointer(), true, out.getPointer()), out, messages);
  }

  /** The sites where the given ports (the other objects are ignored) could legally be dropped. */
  public Collection<Site> findLegalSites(Collection<?> ports)
  {
    NetList list = new NetList();
    for (Object port : ports)
      if (port instanceof Signal2)
        list.add(((Signal2) port).getTerminal());
    ArrayList<Site> sites = new ArrayList<Site>();
    for (long site : placeapii.Placer_findLegalSites(session.getHandle(), list.getPointer()))
      sites.add(new Site(site));
    return sites;
  }

  /** Whether the placer supports the architecture. */
  public boolean isArchSupported(ArchitectureRef architecture)
  {
    return placeapii.Placer_isArchSupported(architecture.getPointer());
  }

  /** Whether the part has compatible parts the placement can be made to fit. */
  public boolean hasCompatibleParts(DeviceInfo part)
  {
    return placeapii.Placer_hasCompatibleParts(session.getHandle(), part.getPointer());
  }

  /** The parts compatible with the given part that the placement can be made to fit. */
  public DeviceList2 getCompatibleParts(DeviceInfo part)
  {
    DeviceList2 parts = new DeviceList2();
    placeapii.Placer_getCompatibleParts(session.getHandle(), part.getPointer(), parts.getPointer());
    return parts;
  }
}
