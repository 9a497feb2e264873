package ui.data.chipscope;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * A cursor over debug cores (the probe groups of a design). It keeps the core it returned last.
 */
public class ProbeGroupIterator extends NativeCursor<DebugCoreInst> {
   private DebugCoreInst current;

   public ProbeGroupIterator(long handle, OwnedWrapper owner) {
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
      this.current = ptr != 0 ? new DebugCoreInst(ptr) : null;
      return this.current;
   }

   public DebugCoreInst nextCore() {
      return next();
   }

   public DebugCoreInst nextGroup() {
      return next();
   }

   public DebugCoreInst nextProbeGroup() {
      return next();
   }

   /** The core the last call of next returned. */
   public DebugCoreInst currentGroup() {
      return this.current;
   }
}
