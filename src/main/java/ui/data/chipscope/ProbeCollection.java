package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug ports that an event about changed ports carries.
 */
public class ProbeCollection extends NativeWrapper {
   public ProbeCollection(long handle) {
      super(handle);
   }

   public ProbeIterator getProbeIterator() {
      return new ProbeIterator(debugprobei.ProbeSource_createPortIter(this.handle),null);
   }
}
