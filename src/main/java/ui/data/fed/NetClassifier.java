package ui.data.fed;

import ui.data.ahier.Net;
import ui.data.ahier.Terminal;
import ui.data.netlist.InstTerm;

/**
 * Kinds of nets and pins, as the device view tool tips name them.
 */
public final class NetClassifier
{
  private NetClassifier()
  {
  }

  /** Whether the net is a clock, global or regional. */
  public static boolean isClock(Net net)
  {
    return net.isGlobalClock() || net.isRegionalClock();
  }

  /** Whether the pin drives its net. */
  public static boolean isDriver(InstTerm pin)
  {
    return pin.isOutput();
  }

  /** Whether the port drives its net, as an input port of the design does. */
  public static boolean isDriver(Terminal port)
  {
    return fedi.NetClassifier_isDriverPort(port.getPointer());
  }
}
