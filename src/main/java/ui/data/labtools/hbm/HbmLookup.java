/*
 * Builds the list of memory controllers of one HBM core by asking the native core for their count
 * and then for each controller by index.
 */
package ui.data.labtools.hbm;

import java.util.ArrayList;
import java.util.List;

import ui.data.labtools.lthwdatai;

/**
 * The memory controllers of an HBM core.
 */
public class HbmLookup {
   private final HbmDevice device;

   private HbmLookup(HbmDevice device) {
      this.device = device;
   }

   public static HbmLookup lookup(HbmDevice device) {
      return new HbmLookup(device);
   }

   public List<HbmMcItem> getMcItems() {
      List<HbmMcItem> items = new ArrayList<HbmMcItem>();
      int size = lthwdatai.HWHBM_getMcCount(this.device.getPointer());
      for (int i = 0; i < size; i++) {
         long ptr = lthwdatai.HWHBM_getMc(this.device.getPointer(),i);
         // Zero pointers are skipped, so the list may be shorter than the native count.
         if (ptr != 0) {
            items.add(new HbmMcItem(ptr));
         }
      }
      return items;
   }
}
