package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native ports that an event about debug ports carries.
 */
public class PortCollection extends NativeWrapper {
   public PortCollection(long handle) {
      super(handle);
   }

   public ProbeIterator probeIterator() {
      return new ProbeIterator(debugprobei.ProbeSource_createPortIter(this.handle),null);
   }
}
