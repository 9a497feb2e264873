package ui.data.labtools.sio;

import ui.data.labtools.ltsiodatai;

/**
 * What the engine's serial I/O manager offers as a whole.
 */
public class SioManager {
   private SioManager() {
   }

   /** True when links can loop back inside a transceiver. */
   public static boolean isInternalLoopbackSupported() {
      return ltsiodatai.HWSioManager_isInternalLoopbackSupported();
   }

   /** A new cursor over the scans. */
   public static BankEvent iterateScans() {
      return new BankEvent(ltsiodatai.HWSioManager_createScanIter(),null);
   }
}
