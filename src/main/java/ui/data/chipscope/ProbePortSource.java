package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native debug ports that an event about marked ports carries.
 */
public class ProbePortSource extends NativeWrapper {
   public ProbePortSource(long handle) {
      super(handle);
   }

   public ProbeIterator createProbeIterator() {
      return new ProbeIterator(debugprobei.ProbeSource_createPortIter(this.handle),null);
   }
}
