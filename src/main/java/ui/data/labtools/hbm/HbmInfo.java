package ui.data.labtools.hbm;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.filter.StringList;
import ui.data.labtools.lthwdatai;

/**
 * The status an HBM core reports beside its activity: its temperature alarm and the state of
 * each of its channels.
 */
public class HbmInfo {
   private final HbmDevice device;

   private HbmInfo(HbmDevice device) {
      this.device = device;
   }

   public static HbmInfo forDevice(HbmDevice device) {
      return new HbmInfo(device);
   }

   /** The status text of the over-temperature alarm. */
   public String getOverTempStatus() {
      return lthwdatai.HWHBM_getOverTempStatus(this.device.getPointer());
   }

   public int getChannelCount() {
      return getChannelStates().size();
   }

   /** The state of each channel, by channel index; a value that is not a number counts as 0. */
   public List<Integer> getChannelStates() {
      StringList states = new StringList();
      lthwdatai.HWHBM_getChannelStates(this.device.getPointer(),states.getPointer());
      List<Integer> result = new ArrayList<Integer>();
      for (String state: states.toArrayList()) {
         try {
            result.add(Integer.parseInt(state.trim()));
         } catch (NumberFormatException e) {
            result.add(0);
         }
      }
      return result;
   }
}
