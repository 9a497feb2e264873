package ui.data.chipscope;

import ui.data.ahier.BusNet;
import ui.project.Design;

/**
 * Names of the nets of a design as the debug net lists show them.
 */
public class ChipscopeNets {
   private ChipscopeNets() {
   }

   /**
    * The cell that drives the bits of a bus net, with its full hierarchical name or its short
    * name; empty when the bits are driven by different cells or by none.
    */
   public static String getBusDriverCell(boolean fullName, Design design, BusNet bus) {
      return bus != null ? debugprobei.ChipscopeNets_getBusDriverCell(bus.getPointer(),fullName) : "";
   }
}
