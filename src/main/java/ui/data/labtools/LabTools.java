package ui.data.labtools;

/**
 * Whether the hardware tools can be used in this session.
 */
public class LabTools {
   private LabTools() {
   }

   /** The engine's hardware manager tells whether its hardware tools are installed. */
   public static boolean isAvailable() {
      return lthwdatai.HWManager_isAvailable();
   }
}
