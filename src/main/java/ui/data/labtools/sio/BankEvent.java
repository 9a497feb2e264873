/*
 * Walks the native scan entries behind a cursor handle, wrapping each as an HwScan; hasNext and
 * next read through to the native cursor, which releaseNative deletes.
 */
package ui.data.labtools.sio;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A cursor over the scans of the serial I/O manager.
 */
public class BankEvent extends NativeCursor<HwScan> {
   public BankEvent(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWScanIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return ltsiodatai.HWScanIter_hasNext(this.handle);
   }

   @Override
   public HwScan next() {
      long ptr = ltsiodatai.HWScanIter_next(this.handle);
      // A zero pointer gives null, so callers must check for it.
      return ptr != 0 ? new HwScan(ptr) : null;
   }

   public HwScan nextScan() {
      return next();
   }
}
