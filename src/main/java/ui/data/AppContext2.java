package ui.data;

import ui.data.device.oracle.DeviceInfo;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceOracle;
import ui.data.hd.PartPinManager;

/**
 * What a placement query needs from its design session: the native session, the device and the
 * netlist.
 */
public interface AppContext2
{
  /** The native session. */
  long getPointer();

  DeviceInfo getPart();

  DeviceGrid getPartHolder();

  DeviceOracle getPartSpec();

  NetlistTreeView getNetlistApi();

  /** Whether the hierarchical design data is loaded, so getHdCache may be used. */
  boolean isHdReady();

  PartPinManager getHdCache();
}
