/*
 * Walks the VIO cores of all devices with a native iterator handle, giving each yielded pointer a
 * fresh HwVio; the handle's owner goes to NativeCursor, and releaseNative deletes the iterator.
 */
package ui.data.labtools.vio;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A cursor over the VIO cores of all devices.
 */
public class VioIterator extends NativeCursor<HwVio> {
   public VioIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWVIOIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWVIOIter_hasNext(this.handle);
   }

   @Override
   public HwVio next() {
      long ptr = lthwdatai.HWVIOIter_next(this.handle);
      // A zero pointer yields null, never a HwVio over no core.
      return ptr != 0 ? new HwVio(ptr) : null;
   }

   public HwVio nextVio() {
      return next();
   }
}
