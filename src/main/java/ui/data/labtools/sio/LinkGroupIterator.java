/*
 * Steps through a native link-group iterator; each next call wraps the pointer it takes in a new
 * LinkGroup.
 */
package ui.data.labtools.sio;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A cursor over link groups.
 */
public class LinkGroupIterator extends NativeCursor<LinkGroup> {
   public LinkGroupIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      // Frees the native iterator, so the handle must not be used after this.
      ltsiodatai.delete_HWLinkGroupIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return ltsiodatai.HWLinkGroupIter_hasNext(this.handle);
   }

   @Override
   public LinkGroup next() {
      long ptr = ltsiodatai.HWLinkGroupIter_next(this.handle);
      // A zero pointer from the native side yields null.
      return ptr != 0 ? new LinkGroup(ptr) : null;
   }
}
