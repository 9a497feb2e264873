package ui.data.dashboard;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;

/**
 * Wraps a native gadget handle; row and column come straight from native unchanged.
 */
public class DashboardGadget extends NativeWrapper {

  /**
   * Gadget pointer
   */
  public DashboardGadget(long pointer) {
    super(pointer);
  }


  /**
   * Returns Gadget name
   */
  public String getName() {
    return dashboardi.DashboardGadget_getName(handle);
  }

  /**
   * Returns Gadget type
   */
  public String getType() {
    return dashboardi.DashboardGadget_getType(handle);
  }

  /**
   * Returns Gadget row number
   */
  public int getRow() {
    return dashboardi.DashboardGadget_getRow(handle);
  }

  /**
   * Returns Gadget column number
   */
  public int getCol() {
    return dashboardi.DashboardGadget_getCol(handle);
  }

  /**
   * Returns Gadget option group, or null if there is none
   */
  public CommonOptionSet getGadgetOptGroup() {
    long nodeHandle =  dashboardi.DashboardGadget_getGadgetOptGroup(handle);
    // A zero native handle becomes null rather than a wrapper, so callers must check for null.
    CommonOptionSet node = (nodeHandle != 0) ? new CommonOptionSet (nodeHandle) : null;
    return node;
  }
}
