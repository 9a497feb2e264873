package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug cores that an event about debug cores carries.
 */
public class ProbeGroupSource extends NativeWrapper {
   public ProbeGroupSource(long handle) {
      super(handle);
   }

   public ProbeGroupIterator groupIterator() {
      return new ProbeGroupIterator(debugprobei.ProbeSource_createCoreIter(this.handle),null);
   }
}
