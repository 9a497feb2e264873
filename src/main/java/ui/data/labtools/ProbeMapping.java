package ui.data.labtools;

import ui.data.common.NativeWrapper;

/**
 * Wraps one native mapping of a device's probe to the ILA core that captures it.
 */
public class ProbeMapping extends NativeWrapper {
   public ProbeMapping(long handle) {
      super(handle);
   }

   public boolean isMapped() {
      return getCore() != null;
   }

   public IlaCore getCore() {
      long ptr = lthwdatai.HWProbeMapping_getCore(this.handle);
      return ptr != 0 ? new IlaCore(ptr) : null;
   }
}
