package ui.data.labtools.chart;

/**
 * A chart series of a device, as the hardware tree shows it: the system monitor it charts.
 */
public class ChartDevice extends Device {
   public ChartDevice(long handle) {
      super(handle);
   }
}
