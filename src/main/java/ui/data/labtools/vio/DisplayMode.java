package ui.data.labtools.vio;

/**
 * How a one-bit VIO value is shown: as text, as an LED, or as a button that is active high,
 * active low or toggles.
 */
public enum DisplayMode {
   TEXT,
   LED,
   ACTIVE_HIGH,
   ACTIVE_LOW,
   TOGGLE;
}
