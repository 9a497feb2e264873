/*
 * Walks native ILA cores one at a time, wrapping each returned pointer in an IlaCore or giving
 * null for a zero pointer; nextCore behaves exactly like next.
 */
package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over ILA cores.
 */
public class IlaCoreIterator extends NativeCursor<IlaCore> {
   public IlaCoreIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      // Frees the native ILA cursor.
      lthwdatai.delete_HWIlaIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWIlaIter_hasNext(this.handle);
   }

   @Override
   public IlaCore next() {
      long ptr = lthwdatai.HWIlaIter_next(this.handle);
      return ptr != 0 ? new IlaCore(ptr) : null;
   }

   public IlaCore nextCore() {
      return next();
   }
}
