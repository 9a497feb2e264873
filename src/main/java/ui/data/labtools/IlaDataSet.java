package ui.data.labtools;

import ui.data.common.NativeWrapper;

/**
 * Wraps one native set of captured ILA data.
 */
public class IlaDataSet extends NativeWrapper {
   public IlaDataSet(long handle) {
      super(handle);
   }

   /** The key the set is stored under: the name of the core it was captured from. */
   public String getKey() {
      return lthwdatai.HWIlaData_getKey(this.handle);
   }

   /** The title of the waveform window that shows the set. */
   public String getTitle() {
      return lthwdatai.HWIlaData_getTitle(this.handle);
   }
}
