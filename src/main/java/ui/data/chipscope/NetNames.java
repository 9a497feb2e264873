package ui.data.chipscope;

import ui.data.ahier.BusNet;
import ui.project.Design;

/**
 * Descriptions of the nets of a design as the debug property tables show them.
 */
public class NetNames {
   private NetNames() {
   }

   /**
    * The name of a bus net with its bit range, as in "data[7:0]": with fullName the
    * hierarchical name, otherwise the short one.
    */
   public static String describeBus(boolean fullName, Design design, BusNet bus) {
      return bus != null ? debugprobei.NetNames_describeBus(bus.getPointer(),fullName) : "";
   }
}
