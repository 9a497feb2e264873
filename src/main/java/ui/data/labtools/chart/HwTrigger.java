package ui.data.labtools.chart;

import ui.data.common.NativeWrapper;
import ui.data.labtools.lthwdatai;

/**
 * Wraps one native trigger of a device, with the number of times it is to fire.
 */
public class HwTrigger extends NativeWrapper {
   public HwTrigger(long handle) {
      super(handle);
   }

   public int getCount() {
      return lthwdatai.HWTrigger_getCount(this.handle);
   }

   public void setCount(int count) {
      lthwdatai.HWTrigger_setCount(this.handle,count);
   }
}
