/*
 * Walks a native port type iterator by handle, wrapping each pointer it yields in a ProbeState;
 * releaseNative deletes the native iterator.
 */
package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the port types of a debug core definition.
 */
public class DebugPortCursor extends NativeCursor<ProbeState> {
   public DebugPortCursor(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugPortTypeIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.DebugPortTypeIter_hasNext(this.handle);
   }

   @Override
   public ProbeState next() {
      long ptr = debugprobei.DebugPortTypeIter_next(this.handle);
      // A zero pointer comes back as null rather than as a ProbeState around no object.
      return ptr != 0 ? new ProbeState(ptr) : null;
   }

   public ProbeState nextProbeState() {
      return next();
   }
}
