package ui.data.labtools.sysmon;

import ui.data.labtools.chart.ChartDevice;

/**
 * Wraps a native system monitor of a device: the core that reads its temperatures, voltages and
 * auxiliary channels, as the hardware tree lists it under its device. Every getter reads through
 * to the native object.
 */
public class SysMon extends ChartDevice {
   public SysMon(long handle) {
      super(handle);
   }
}
