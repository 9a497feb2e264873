/*
 * Walks the series of a chart source. It uses the same native chart-cursor calls as ChartIterator,
 * but wraps each pointer as a SysMon, which the return type requires to be a ChartDevice.
 */
package ui.data.labtools.chart;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A cursor over the series of a chart source.
 */
public class ChartSeriesIterator extends NativeCursor<ChartDevice> {
   public ChartSeriesIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWChartIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWChartIter_hasNext(this.handle);
   }

   @Override
   public ChartDevice next() {
      long ptr = lthwdatai.HWChartIter_next(this.handle);
      // A pointer of 0 gives null; any other pointer gives a new SysMon.
      return ptr != 0 ? new ui.data.labtools.sysmon.SysMon(ptr) : null;
   }

   public ChartDevice nextChartDevice() {
      return next();
   }
}
