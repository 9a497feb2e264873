package ui.data.labtools.vio;

import ui.e.icon.Icons;

/**
 * The colors a VIO bit shown as an LED can light in, each with its LED icon.
 */
public enum LedColor {
   GRAY(Icons.HARDWARE_VIO_LED_GRAY),
   BLUE(Icons.HARDWARE_VIO_LED_BLUE);

   private final Icons ledIcon;

   LedColor(Icons ledIcon) {
      this.ledIcon = ledIcon;
   }

   public Icons getLedIcon() {
      return this.ledIcon;
   }
}
