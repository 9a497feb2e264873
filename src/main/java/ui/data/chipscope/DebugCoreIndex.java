package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug cores that an event about highlighted cores carries.
 */
public class DebugCoreIndex extends NativeWrapper {
   public DebugCoreIndex(long handle) {
      super(handle);
   }

   public ProbeGroupIterator probeGroupIterator() {
      return new ProbeGroupIterator(debugprobei.ProbeSource_createCoreIter(this.handle),null);
   }
}
