/*
 * Steps through the channels of a native channel iterator, wrapping each pointer it yields in a
 * new ProbeChannel; releasing the cursor deletes the native iterator, and nextChannel is only
 * another name for next.
 */
package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the channels of a probe node.
 */
public class ProbeChannelIterator extends NativeCursor<ProbeChannel> {
   public ProbeChannelIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_ProbeChannelIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.ProbeChannelIter_hasNext(this.handle);
   }

   @Override
   public ProbeChannel next() {
      long ptr = debugprobei.ProbeChannelIter_next(this.handle);
      return ptr != 0 ? new ProbeChannel(ptr) : null;
   }

   public ProbeChannel nextChannel() {
      return next();
   }
}
