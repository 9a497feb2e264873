/*
 * Walks a native iterator of GT groups and wraps each native pointer in a GtGroup; nextGroup is
 * the same step as next, and releaseNative deletes the native iterator.
 */
package ui.data.labtools.gt;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;
import ui.data.labtools.sio.GtGroup;

/**
 * A cursor over GT groups.
 */
public class GtGroupIterator extends NativeCursor<GtGroup> {
   public GtGroupIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWGTGroupIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return ltsiodatai.HWGTGroupIter_hasNext(this.handle);
   }

   @Override
   public GtGroup next() {
      long ptr = ltsiodatai.HWGTGroupIter_next(this.handle);
      // A zero pointer yields null instead of a GtGroup.
      return ptr != 0 ? new GtGroup(ptr) : null;
   }

   public GtGroup nextGroup() {
      return next();
   }
}
