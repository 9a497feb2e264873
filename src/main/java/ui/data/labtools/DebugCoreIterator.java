/*
 * Steps through the native cursor over a device's debug cores, wrapping each pointer it yields as
 * a DebugCore; releaseNative deletes the native cursor.
 */
package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the debug cores found on a device.
 */
public class DebugCoreIterator extends NativeCursor<DebugCore> {
   public DebugCoreIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWDebugCoreIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWDebugCoreIter_hasNext(this.handle);
   }

   @Override
   public DebugCore next() {
      long ptr = lthwdatai.HWDebugCoreIter_next(this.handle);
      // A zero pointer yields null rather than a core that wraps nothing.
      return ptr != 0 ? new DebugCore(ptr) : null;
   }
}
