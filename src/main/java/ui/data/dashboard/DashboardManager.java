/*
 * Proxies a native dashboard manager. It looks up dashboards by name or takes the current one, and
 * looks up gadget specs by name. Each spec is cached per name, so its lazily read parameter list
 * is fetched from native code at most once per manager.
 */
package ui.data.dashboard;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import ui.data.common.NativeWrapper;

/**
 * Proxy to Dashboard manager
 */
public class DashboardManager extends NativeWrapper {

  /**
   * Keyed by spec name. Entries are never removed, so a spec and its parameter list live as long
   * as the manager.
   */
  private HashMap<String, DashboardGadgetSpec> gadgetSpecCache = new HashMap<>();
  /**
   * Dashboard manager pointer
   */
  public DashboardManager(long pointer) {
    super(pointer);
  }

  public Dashboard2 getDashboard(String dashboardName) {
    return new Dashboard2(dashboardi.DashboardManager_getDashboard(handle, dashboardName));
  }

  public Dashboard2 getCurrentDashboard() {
    long res = dashboardi.DashboardManager_getCurrentDashboard(handle);
    // A zero from native means there is no current dashboard, and it becomes null.
    return (res != 0) ? new Dashboard2(res) : null;
  }

  public DashboardGadgetSpec getGadgetSpec(String gadgetSpecName) {
    // Repeat names reuse the cached spec instead of making a new native lookup.
    if (gadgetSpecCache.containsKey(gadgetSpecName)) {
      return gadgetSpecCache.get(gadgetSpecName);
    } else {
      DashboardGadgetSpec gadgetSpec = new DashboardGadgetSpec(dashboardi.DashboardManager_getGadgetSpec(handle, gadgetSpecName), gadgetSpecName);
      gadgetSpecCache.put(gadgetSpecName, gadgetSpec);
      return gadgetSpec;
    }
  }

  public List<DashboardGadgetSpec.GadgetParam> getParams(String gadgetSpecName) {
    return getGadgetSpec(gadgetSpecName).getParams();
  }

  public List<String> getParamNames(String gadgetSpecName) {
    // Maps the cached parameter list to the parameter names, in iterator order.
    return getGadgetSpec(gadgetSpecName).getParams().stream().map(DashboardGadgetSpec.GadgetParam::getName).collect(Collectors.toList());
  }
}
