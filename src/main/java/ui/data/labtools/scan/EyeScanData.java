package ui.data.labtools.scan;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native data of a real-time eye scan, as its charts show it.
 */
public class EyeScanData extends NativeWrapper {
   public EyeScanData(long handle) {
      super(handle);
   }
}
