package ui.data.labtools.vio;

import java.util.HashMap;
import java.util.Map;

/**
 * How the bits of one VIO probe are shown: for outputs, the display mode of each bit; for
 * inputs, whether each bit is shown as text or as an LED; and for LEDs, the colors of low and
 * high values. Bits not set are shown as text, with gray low and blue high LEDs.
 */
public class ProbeFormat {
   /** How an output bit is shown. */
   public enum BitMode {
      TEXT,
      LED,
      ACTIVE_HIGH,
      ACTIVE_LOW,
      TOGGLE;

      public static BitMode of(DisplayMode mode) {
         return valueOf(mode.name());
      }
   }

   /** How an input bit is shown. */
   public enum ValueFormat {
      TEXT,
      LED;
   }

   private final Map<Integer, BitMode> bitModes = new HashMap<Integer, BitMode>();
   private final Map<Integer, ValueFormat> valueFormats = new HashMap<Integer, ValueFormat>();
   private final Map<Integer, LedColor> lowColors = new HashMap<Integer, LedColor>();
   private final Map<Integer, LedColor> highColors = new HashMap<Integer, LedColor>();

   public BitMode getBitMode(int bit) {
      BitMode mode = this.bitModes.get(bit);
      return mode != null ? mode : BitMode.TEXT;
   }

   public void setBitMode(int bit, BitMode mode) {
      this.bitModes.put(bit,mode);
   }

   public ValueFormat getValueFormat(int bit) {
      ValueFormat format = this.valueFormats.get(bit);
      return format != null ? format : ValueFormat.TEXT;
   }

   public void setValueFormat(int bit, ValueFormat format) {
      this.valueFormats.put(bit,format);
   }

   public LedColor getLowColor(int bit) {
      LedColor color = this.lowColors.get(bit);
      return color != null ? color : LedColor.GRAY;
   }

   public LedColor getHighColor(int bit) {
      LedColor color = this.highColors.get(bit);
      return color != null ? color : LedColor.BLUE;
   }

   public void setLedColors(int bit, LedColor low, LedColor high) {
      this.lowColors.put(bit,low);
      this.highColors.put(bit,high);
   }
}
