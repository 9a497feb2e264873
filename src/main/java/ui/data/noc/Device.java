package ui.data.noc;

import ui.data.common.NativeWrapper;
import ui.data.device.oracle.DeviceInfo;

/**
 * The device a block design is built for, as the design aggregator sees it.
 */
public class Device extends NativeWrapper
{
  public Device(long handle)
  {
    super(handle);
  }

  /** The part model of the device; null when the engine has none loaded. */
  public DeviceInfo getModel()
  {
    long ptr = noci.Device_getModel(handle);
    return ptr != 0 ? new DeviceInfo(ptr) : null;
  }
}
