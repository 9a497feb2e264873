/*
 * Walks a native iterator of HBM cores and wraps each native pointer in an HbmDevice; nextHbm
 * repeats next, and releaseNative deletes the native iterator.
 */
package ui.data.labtools.hbm;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A cursor over HBM cores.
 */
public class HbmIterator extends NativeCursor<HbmDevice> {
   public HbmIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWHBMIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWHBMIter_hasNext(this.handle);
   }

   @Override
   public HbmDevice next() {
      long ptr = lthwdatai.HWHBMIter_next(this.handle);
      // A zero pointer yields null rather than an HbmDevice.
      return ptr != 0 ? new HbmDevice(ptr) : null;
   }

   public HbmDevice nextHbm() {
      return next();
   }
}
