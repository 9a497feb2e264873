package ui.data.labtools.objects;

import ui.data.labtools.lthwdatai;
import ui.data.labtools.vio.VioProbe;

/**
 * A VIO output probe whose value can be set and then committed to the hardware.
 */
public class Flow extends VioProbe {
   public Flow(long handle) {
      super(handle);
   }

   /** True when an output value was set that has not been committed yet. */
   public boolean needsCommit() {
      return lthwdatai.HWVIOProbe_needsCommit(this.handle);
   }
}
