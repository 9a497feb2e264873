/*
 * Walks a native iterator of GT commons and wraps each native pointer in a GtCommon. It also
 * serves as the sio ObjectIterator through nextCommon, which only delegates to next; releaseNative
 * deletes the native iterator.
 */
package ui.data.labtools.gt;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;
import ui.data.labtools.sio.GtCommon;

/**
 * A cursor over GT commons.
 */
public class GtCommonIterator extends NativeCursor<GtCommon> implements ui.data.labtools.sio.ObjectIterator<GtCommon> {
   public GtCommonIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWGTCommonIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return ltsiodatai.HWGTCommonIter_hasNext(this.handle);
   }

   @Override
   public GtCommon next() {
      long ptr = ltsiodatai.HWGTCommonIter_next(this.handle);
      // A zero pointer yields null instead of a GtCommon.
      return ptr != 0 ? new GtCommon(ptr) : null;
   }

   public GtCommon nextCommon() {
      return next();
   }
}
