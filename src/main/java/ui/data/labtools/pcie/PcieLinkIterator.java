/*
 * Walks PCIe debug links through a native iterator handle, wrapping each returned pointer in a
 * PcieLinkData; releaseNative deletes the native iterator.
 */
package ui.data.labtools.pcie;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A cursor over PCIe debug links.
 */
public class PcieLinkIterator extends NativeCursor<PcieLinkData> {
   public PcieLinkIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWPCIeIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWPCIeIter_hasNext(this.handle);
   }

   @Override
   public PcieLinkData next() {
      // A zero pointer yields null instead of a wrapper, so callers must check each result even
      // after hasNext returned true.
      long ptr = lthwdatai.HWPCIeIter_next(this.handle);
      return ptr != 0 ? new PcieLinkData(ptr) : null;
   }

   public PcieLinkData nextLink() {
      return next();
   }
}
