package ui.data.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.device.packaging.PackagePin;

/**
 * Lookups of the port signals and package pins of hard IP instances (such as transceivers), and
 * their placement.
 */
public final class SignalLookup
{
  /** The hard IP table keys whose site is set by the design and cannot be edited. */
  private static final List<String> FIXED_KEYS = Arrays.asList(new String[0]);

  private SignalLookup()
  {
  }

  /**
    The keys of the rows whose site cannot be edited.
    */
  public static Collection<String> getFixedKeys()
  {
    return FIXED_KEYS;
  }

  /**
    The reference clock sources of the instance: the port signals that drive its reference clock
    pins.
    */
  public static List<Signal2> getRefClkSources(FloorplanSession session, CellInstance instance)
  {
    return new PortIterator(signali.HardIp_getRefClkSources(session.getPointer(), instance.getPointer())).toList();
  }

  /**
    Adds the data port signals of the instance to the signals, and the package pins they are
    placed on to the pins.
    */
  public static void collectDataPinsAndBanks(FloorplanSession session, CellInstance instance,
      List<Signal2> signals, List<PackagePin> pins)
  {
    List<Signal2> dataSignals =
        new PortIterator(signali.HardIp_getDataSignals(session.getPointer(), instance.getPointer())).toList();
    signals.addAll(dataSignals);
    SignalTree tree = session.getNetlistApi().getSigTree();
    for (Signal2 signal : dataSignals)
    {
      PackagePin pin = tree.findPackagePin(session, signal);
      if (pin != null)
      {
        pins.add(pin);
      }
    }
  }

  /**
    Places the instance at the named site; an empty name unplaces it.
    */
  public static void placeInstance(FloorplanSession session, CellInstance instance, String siteName)
  {
    signali.HardIp_placeInstance(session.getPointer(), instance.getPointer(), siteName);
  }
}
