/*
 * Walks the native trigger iterator behind a handle and wraps each native pointer it yields in an
 * HwTrigger; releaseNative deletes that native iterator.
 */
package ui.data.labtools.chart;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A cursor over the triggers of a trigger set.
 */
public class TriggerIterator extends NativeCursor<HwTrigger> {
   public TriggerIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWTriggerIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWTriggerIter_hasNext(this.handle);
   }

   @Override
   public HwTrigger next() {
      long ptr = lthwdatai.HWTriggerIter_next(this.handle);
      // A zero pointer from the native side yields null rather than a wrapper around an empty
      // handle.
      return ptr != 0 ? new HwTrigger(ptr) : null;
   }
}
