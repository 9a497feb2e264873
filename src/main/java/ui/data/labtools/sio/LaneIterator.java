/*
 * Steps through a native link iterator: hasNext asks the native side, and next takes the following
 * native pointer and wraps it in a new Link.
 */
package ui.data.labtools.sio;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A cursor over serial I/O links.
 */
public class LaneIterator extends NativeCursor<Link> {
   public LaneIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWLinkIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return ltsiodatai.HWLinkIter_hasNext(this.handle);
   }

   @Override
   public Link next() {
      long ptr = ltsiodatai.HWLinkIter_next(this.handle);
      // A zero pointer gives null, not a Link around an empty handle.
      return ptr != 0 ? new Link(ptr) : null;
   }

   public Link nextLink() {
      return next();
   }
}
