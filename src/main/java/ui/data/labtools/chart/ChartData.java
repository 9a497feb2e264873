package ui.data.labtools.chart;

import ui.data.common.NativeWrapper;
import ui.data.labtools.lthwdatai;

/**
 * Wraps the native chart data of a device: the system monitors whose charts it has.
 */
public class ChartData extends NativeWrapper {
   public ChartData(long handle) {
      super(handle);
   }

   public ChartIterator getIterator() {
      return new ChartIterator(lthwdatai.HWChartData_createChartIter(this.handle),null);
   }
}
