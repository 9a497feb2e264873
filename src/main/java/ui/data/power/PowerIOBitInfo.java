/*
 * Wraps a native IO bit record and reads its name and its net through hapwrutilsi.
 */
package ui.data.power;

import ui.data.common.NativeWrapper;
import ui.data.netlist.Net;

public class PowerIOBitInfo extends NativeWrapper {

   public PowerIOBitInfo(long handle) {
      super(handle);
   }

   public String getName() {
      return hapwrutilsi.HAPWRAnalysisIOBitInfo_getName(handle);
   }

   public Net getNet() {
      long ptr = hapwrutilsi.HAPWRAnalysisIOBitInfo_getNet(handle);
      // Only a positive pointer becomes a Net, and zero or a negative value gives null. Any
      // failure while building the Net is rethrown as IllegalStateException.
      if (ptr > 0) {
         try {
            return new Net(ptr);
         } catch (Exception ex) {
            throw new IllegalStateException("[" + PowerIOBitInfo.class.getSimpleName() + ".getNet] returns invalid object");
         }
      }
      return null;
   }
}
