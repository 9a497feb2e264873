/*
 * Steps through the probe sets of a native set iterator, wrapping each pointer it yields in a new
 * ProbeSet; releasing the cursor deletes the native iterator, and nextProbeSet is another name for
 * next.
 */
package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over probe sets.
 */
public class ProbeSetIterator extends NativeCursor<ProbeSet> {
   public ProbeSetIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_ProbeSetIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.ProbeSetIter_hasNext(this.handle);
   }

   @Override
   public ProbeSet next() {
      long ptr = debugprobei.ProbeSetIter_next(this.handle);
      return ptr != 0 ? new ProbeSet(ptr) : null;
   }

   public ProbeSet nextProbeSet() {
      return next();
   }
}
