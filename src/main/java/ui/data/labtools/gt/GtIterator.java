/*
 * Walks a native iterator of GTs and wraps each native pointer in a Gt; nextGt repeats next, and
 * releaseNative deletes the native iterator.
 */
package ui.data.labtools.gt;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;
import ui.data.labtools.sio.Gt;

/**
 * A cursor over GTs.
 */
public class GtIterator extends NativeCursor<Gt> {
   public GtIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWGTIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return ltsiodatai.HWGTIter_hasNext(this.handle);
   }

   @Override
   public Gt next() {
      long ptr = ltsiodatai.HWGTIter_next(this.handle);
      // A zero pointer yields null, not a Gt.
      return ptr != 0 ? new Gt(ptr) : null;
   }

   public Gt nextGt() {
      return next();
   }
}
