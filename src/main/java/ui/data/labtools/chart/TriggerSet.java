package ui.data.labtools.chart;

import ui.data.common.NativeWrapper;
import ui.data.labtools.lthwdatai;

/**
 * Wraps the native set of the triggers of a device.
 */
public class TriggerSet extends NativeWrapper {
   public TriggerSet(long handle) {
      super(handle);
   }

   public TriggerIterator iterator() {
      return new TriggerIterator(lthwdatai.HWTriggerSet_createTriggerIter(this.handle),null);
   }
}
