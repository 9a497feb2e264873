package ui.data.labtools;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the entries of a device: its cores, groups and samples.
 */
public class LinkEntryIterator extends NativeCursor<LinkEntry> {
   public LinkEntryIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWLinkEntryIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return lthwdatai.HWLinkEntryIter_hasNext(this.handle);
   }

   @Override
   public LinkEntry next() {
      long ptr = lthwdatai.HWLinkEntryIter_next(this.handle);
      return ptr != 0 ? new LinkEntry(ptr) : null;
   }
}
