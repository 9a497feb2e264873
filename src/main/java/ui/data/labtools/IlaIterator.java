/*
 * Has the same cursor shape as IlaCoreIterator: each native pointer becomes an IlaCore, a zero
 * pointer becomes null, and nextIla behaves like next.
 */
package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the ILA cores of all devices.
 */
public class IlaIterator extends NativeCursor<IlaCore> {
   public IlaIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      // Releases through the same native delete call as IlaCoreIterator.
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

   public IlaCore nextIla() {
      return next();
   }
}
