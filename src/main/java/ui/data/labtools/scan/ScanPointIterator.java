/*
 * Walks the points a ScanPointCollector holds, wrapping each native entry as a ScanPoint; the
 * collector's pointIterator() builds it and passes itself as owner.
 */
package ui.data.labtools.scan;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A cursor over the points of a scan.
 */
public class ScanPointIterator extends NativeCursor<ScanPoint> {
   public ScanPointIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_ScanPointIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return ltsiodatai.ScanPointIter_hasNext(this.handle);
   }

   @Override
   public ScanPoint next() {
      long ptr = ltsiodatai.ScanPointIter_next(this.handle);
      // A zero native pointer yields null, not a wrapper.
      return ptr != 0 ? new ScanPoint(ptr) : null;
   }

   public ScanPoint nextPoint() {
      return next();
   }
}
