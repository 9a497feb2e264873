package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug ports that an event about probes carries.
 */
public class ProbeSource extends NativeWrapper {
   public ProbeSource(long handle) {
      super(handle);
   }

   public ProbeIterator probeIterator() {
      return new ProbeIterator(debugprobei.ProbeSource_createPortIter(this.handle),null);
   }
}
