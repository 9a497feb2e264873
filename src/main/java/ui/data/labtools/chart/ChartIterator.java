/*
 * Walks the charts of a device's chart data. The native cursor is read by hasNext and next, and
 * each pointer is wrapped as a plain chart Device. releaseNative frees the cursor.
 */
package ui.data.labtools.chart;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A cursor over the charts of a device's chart data.
 */
public class ChartIterator extends NativeCursor<Device> {
   public ChartIterator(long handle, OwnedWrapper owner) {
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
   public Device next() {
      long ptr = lthwdatai.HWChartIter_next(this.handle);
      // Yields a Device, not a ChartDevice.
      return ptr != 0 ? new Device(ptr) : null;
   }
}
