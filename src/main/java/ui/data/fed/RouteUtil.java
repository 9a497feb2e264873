package ui.data.fed;

import ui.data.ahier.Terminal;
import ui.data.netlist.InstTerm;

/**
 * Helpers of the route views: pin kinds, and the route data kept in the engine's object store.
 */
public final class RouteUtil
{
  private RouteUtil()
  {
  }

  /** Whether the pin drives its net. */
  public static boolean isDriver(InstTerm pin)
  {
    return NetClassifier.isDriver(pin);
  }

  /** Whether the port drives its net. */
  public static boolean isDriver(Terminal port)
  {
    return NetClassifier.isDriver(port);
  }

  /** The bytes the object store keeps under the key, or null when it keeps none. */
  public static byte[] loadBytes(String key)
  {
    return fedi.RouteUtil_loadBytes(key);
  }
}
