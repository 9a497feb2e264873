/*
 * Steps through a native debug core iterator by its handle, asking it whether more remain and
 * wrapping each pointer it yields in a DebugCoreInst; releaseNative deletes the native iterator.
 */
package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over the debug cores of a design.
 */
public class DebugCoreIterator extends NativeCursor<DebugCoreInst> {
   public DebugCoreIterator(long handle, OwnedWrapper owner) {
      super(handle,owner);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugCoreIter(this.handle);
   }

   @Override
   public boolean hasNext() {
      return debugprobei.DebugCoreIter_hasNext(this.handle);
   }

   @Override
   public DebugCoreInst next() {
      long ptr = debugprobei.DebugCoreIter_next(this.handle);
      // A zero pointer from the native iterator gives null instead of a wrapper.
      return ptr != 0 ? new DebugCoreInst(ptr) : null;
   }

   public DebugCoreInst nextCore() {
      return next();
   }
}
