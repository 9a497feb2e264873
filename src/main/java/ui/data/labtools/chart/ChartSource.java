package ui.data.labtools.chart;

import ui.data.common.NativeWrapper;
import ui.data.labtools.lthwdatai;

/**
 * Wraps the native source of the charts of a device: the series it can chart.
 */
public class ChartSource extends NativeWrapper {
   public ChartSource(long handle) {
      super(handle);
   }

   public ChartSeriesIterator getSeries() {
      return new ChartSeriesIterator(lthwdatai.HWChartSource_createSeriesIter(this.handle),null);
   }
}
