package ui.data.labtools.vio;

import ui.e.icon.Icons;
import ui.icons.LedIcon;

/**
 * The colors a VIO bit shown as an LED can light in, each with its LED icon.
 */
public enum LedColor {
   GRAY(Icons.HARDWARE_VIO_LED_GRAY),
   BLUE(Icons.HARDWARE_VIO_LED_BLUE);

   private final LedIcon ledIcon;

   LedColor(Icons art) {
      this.ledIcon = new LedIcon(art);
   }

   public LedIcon getLedIcon() {
      return this.ledIcon;
   }
}
