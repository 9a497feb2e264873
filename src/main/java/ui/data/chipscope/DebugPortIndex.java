package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug ports that an event about highlighted ports carries.
 */
public class DebugPortIndex extends NativeWrapper {
   public DebugPortIndex(long handle) {
      super(handle);
   }

   public ProbeIterator probeIterator() {
      return new ProbeIterator(debugprobei.ProbeSource_createPortIter(this.handle),null);
   }
}
