package ui.data.chipscope;

import ui.data.common.NativeWrapper;

/**
 * Wraps a native group of debug cores of a design, as the debug view loads it: whether it was
 * loaded and whether it has changes not yet shown.
 */
public class ProbeGroup extends NativeWrapper {
   public ProbeGroup(long handle) {
      super(handle);
   }

   public boolean isLoaded() {
      return debugprobei.ProbeGroup_isLoaded(this.handle);
   }

   public boolean isDirty() {
      return debugprobei.ProbeGroup_isDirty(this.handle);
   }

   public void setDirty(boolean dirty) {
      debugprobei.ProbeGroup_setDirty(this.handle,dirty);
   }
}
