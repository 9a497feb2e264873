package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the targets of a server. It can stand in a for-each loop (once).
 */
public class LinkIterator extends NativeCursor<HwTarget> implements Iterable<HwTarget> {
   public LinkIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWTargetIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWTargetIter_hasNext(this.handle);
   }

   @Override
   public HwTarget next() {
      long ptr = lthwdatai.HWTargetIter_next(this.handle);
      return ptr != 0 ? new HwTarget(ptr) : null;
   }

   public HwTarget nextTarget() {
      return next();
   }

   /** Same as nextTarget: the hardware manager walks a server's targets with it. */
   public HwTarget getTarget() {
      return next();
   }

   @Override
   public java.util.Iterator<HwTarget> iterator() {
      return this;
   }
}
