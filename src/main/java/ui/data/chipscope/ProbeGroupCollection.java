package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug cores that an event about changed cores carries.
 */
public class ProbeGroupCollection extends NativeWrapper {
   public ProbeGroupCollection(long handle) {
      super(handle);
   }

   public ProbeGroupIterator getProbeGroupIterator() {
      return new ProbeGroupIterator(debugprobei.ProbeSource_createCoreIter(this.handle),null);
   }
}
