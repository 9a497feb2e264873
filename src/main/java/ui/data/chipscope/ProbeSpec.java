package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native specification of a debug probe: how it was defined.
 */
public class ProbeSpec extends NativeWrapper {
   public ProbeSpec(long handle) {
      super(handle);
   }
}
