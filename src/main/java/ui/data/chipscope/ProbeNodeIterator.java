/*
 * Steps through the probe nodes of a native node iterator, wrapping each pointer it yields in a
 * new ProbeNode; releasing the cursor deletes the native iterator.
 */
package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over probe nodes.
 */
public class ProbeNodeIterator extends NativeCursor<ProbeNode> {
   public ProbeNodeIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_ProbeNodeIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.ProbeNodeIter_hasNext(this.handle);
   }

   @Override
   public ProbeNode next() {
      long ptr = debugprobei.ProbeNodeIter_next(this.handle);
      // A zero pointer gives null instead of a wrapper around no node.
      return ptr != 0 ? new ProbeNode(ptr) : null;
   }
}
