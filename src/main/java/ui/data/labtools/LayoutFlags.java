package ui.data.labtools;

/**
 * Whether the dashboard layouts are to be reset to their defaults the next time the dashboards
 * are opened, as after the cores of the hardware were reset.
 */
public class LayoutFlags {
   private static boolean resetLayouts = false;

   private LayoutFlags() {
   }

   public static void setResetLayouts(boolean value) {
      resetLayouts = value;
   }

   public static boolean isResetLayouts() {
      return resetLayouts;
   }
}
