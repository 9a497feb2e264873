package ui.data.labtools;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;

/**
 * Wraps a native list of hardware targets, as events about several targets carry it.
 */
public class HwTargetList extends NativeWrapper {
   public HwTargetList(long handle) {
      super(handle);
   }

   public List<HwTarget> getTargets() {
      List<HwTarget> targets = new ArrayList<HwTarget>();
      int size = lthwdatai.HWTargetList_size(this.handle);
      for (int i = 0; i < size; i++) {
         long ptr = lthwdatai.HWTargetList_get(this.handle,i);
         if (ptr != 0) {
            targets.add(new HwTarget(ptr));
         }
      }
      return targets;
   }
}
