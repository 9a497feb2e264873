package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug cores that an event about marked cores carries.
 */
public class DebugCore extends NativeWrapper {
   public DebugCore(long handle) {
      super(handle);
   }

   public ProbeGroupIterator createProbeGroupIterator() {
      return new ProbeGroupIterator(debugprobei.ProbeSource_createCoreIter(this.handle),null);
   }
}
