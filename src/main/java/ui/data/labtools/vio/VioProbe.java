package ui.data.labtools.vio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.debugprobei;
import ui.data.labtools.HwTarget;
import ui.data.labtools.hw.HwProbe;
import ui.e.icon.Icons;
import ui.icons.LedIcon;
import javax.swing.Icon;

/**
 * A probe of a VIO core: its input value and activity or its output value, each in its radix,
 * read from the native probe's parameters; and how its bits are shown, which the program keeps
 * per probe for as long as it runs.
 */
public class VioProbe extends HwProbe {
   /** The display format of each probe, by native pointer, so every wrapper of a probe shares it. */
   private static final Map<Long, ProbeFormat> FORMATS = new ConcurrentHashMap<Long, ProbeFormat>();

   public VioProbe(long handle) {
      super(handle);
   }

   public DebugProbe.ProbeType getProbeType() {
      return getType();
   }

   public boolean isInput() {
      return isVioInput();
   }

   public HwTarget getTarget() {
      return getLinkedTarget();
   }

   // values

   public String getInputValue() {
      return getParamValue("INPUT_VALUE");
   }

   public String getInputRadix() {
      return getParamValue("INPUT_VALUE_RADIX");
   }

   /** The activity of the input bits, one character (N, R, F or B) per bit. */
   public String getInputMask() {
      return getParamValue("ACTIVITY_VALUE");
   }

   public String getEdgeString() {
      return getInputMask();
   }

   public String getOutputValue() {
      return getParamValue("OUTPUT_VALUE");
   }

   public String getOutputRadix() {
      return getParamValue("OUTPUT_VALUE_RADIX");
   }

   /** The radix code the direction column shows for the input value. */
   public String getInputType() {
      return getInputRadix();
   }

   public String getOutputType() {
      return getOutputRadix();
   }

   /** The value of the probe's direction as binary digits, most significant bit first. */
   private String getBits() {
      String value = isVioInput() ? getInputValue() : getOutputValue();
      DisplayFormat format = DisplayFormat.fromValue(isVioInput() ? getInputRadix() : getOutputRadix());
      String bits = format == DisplayFormat.BINARY ? value : formatByRadix(format,getWidth(),value);
      return bits != null ? bits.replace("_","").replace(" ","") : "";
   }

   /** The digit of a bit of the value; '0' for a bit beyond the value. */
   public char getBitValue(int bit) {
      String bits = getBits();
      return bit >= 0 && bit < bits.length() ? bits.charAt(bit) : '0';
   }

   public char getCharAt(int bit) {
      return getBitValue(bit);
   }

   /**
    * The output value with one bit set to a digit, written in the output radix.
    */
   public String withBitValue(int bit, char digit) {
      StringBuilder bits = new StringBuilder(getBits());
      while (bits.length() < getWidth()) {
         bits.insert(0,'0');
      }
      if (bit >= 0 && bit < bits.length()) {
         bits.setCharAt(bit,digit);
      }
      String binary = bits.toString();
      switch (DisplayFormat.fromValue(getOutputRadix())) {
         case OCTAL: return binToOct(binary,getWidth(),"");
         case HEX: return binToHex(binary,getWidth(),"");
         case UNSIGNED_DECIMAL: return binToUInt(binary,getWidth(),"");
         case SIGNED_DECIMAL: return binToInt(binary,getWidth(),"");
         default: return binary;
      }
   }

   public String replaceBit(int bit, char digit) {
      return withBitValue(bit,digit);
   }

   // display

   public ProbeFormat getFormat() {
      return FORMATS.computeIfAbsent(this.handle,h -> new ProbeFormat());
   }

   public ProbeFormat.BitMode getBitModeAt(int bit) {
      return getFormat().getBitMode(bit);
   }

   /**
    * Shows a bit in a display mode: an input bit as text or LED, an output bit in any mode.
    */
   public void setDisplayMode(int bit, DisplayMode mode, boolean input) {
      if (input) {
         getFormat().setValueFormat(bit,mode == DisplayMode.LED ? ProbeFormat.ValueFormat.LED : ProbeFormat.ValueFormat.TEXT);
      } else {
         getFormat().setBitMode(bit,ProbeFormat.BitMode.of(mode));
      }
   }

   /** Shows a bit as an LED of the given low and high colors. */
   public void setLedColors(int bit, LedColor low, LedColor high) {
      getFormat().setLedColors(bit,low,high);
      setDisplayMode(bit,DisplayMode.LED,isInput());
   }

   /** The LED icon of a bit, for its low or its high value. */
   public LedIcon getLedIcon(int bit, boolean lowColor) {
      return (lowColor ? getFormat().getLowColor(bit) : getFormat().getHighColor(bit)).getLedIcon();
   }

   /** What the value cell of an LED bit shows: the LED of its low or its high color. */
   public Icon getBitCell(int bit, boolean low) {
      return getLedIcon(bit,low).getIcon();
   }

   /**
    * Shows a bit in a radix; TEXT shows it as text again. With update the windows are told at
    * once.
    */
   public void setBitRadix(int bit, Radix radix, boolean update) {
      if (radix == Radix.TEXT) {
         getFormat().setBitMode(bit,ProbeFormat.BitMode.TEXT);
         getFormat().setValueFormat(bit,ProbeFormat.ValueFormat.TEXT);
      }
      if (update) {
         updateDisplay();
      }
   }

   /** Asks the engine to announce the probe as changed, so the windows that show it redraw. */
   public void updateDisplay() {
      debugprobei.DebugProbe_notifyChanged(this.handle);
   }
}
