package ui.data.labtools;

import ui.views.hardware.format.NumberFormat2;

/**
 * One member of a probe's enumeration: a name and the value it stands for. The name is kept as
 * given, with or without the "ENUM." prefix of the probe parameter it comes from; the value is
 * kept as a number format, so its radix can be changed.
 */
public class EnumValue implements Comparable<EnumValue> {
   /** The prefix of the probe parameters that hold enumeration members. */
   private static final String PREFIX = "ENUM.";

   private String name;
   private NumberFormat2 format;

   /**
    * @param name the member name, as in "ENUM.idle" or "idle"
    * @param value the value in its text form, as in "2'b01"
    */
   public EnumValue(String name, String value) {
      this.name = name;
      this.format = NumberFormat2.parse(value);
   }

   /** The member name in a parameter key: the key without its "ENUM." prefix. */
   public static String getNameFromKey(String key) {
      if (key != null && key.regionMatches(true,0,PREFIX,0,PREFIX.length())) {
         return key.substring(PREFIX.length());
      }
      return key;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /** The name without the parameter prefix. */
   public String getDisplayName() {
      return getNameFromKey(this.name);
   }

   public String getLabel() {
      return getDisplayName();
   }

   /** The digits of the value, without width or radix. */
   public String getValue() {
      return this.format.getValue();
   }

   public void setValue(String digits) {
      this.format.setValue(digits);
   }

   /** The value in its full text form, with width and radix. */
   public String getValueString() {
      return this.format.toString();
   }

   public NumberFormat2 getFormat() {
      return this.format;
   }

   public NumberFormat2 getParsedValue() {
      return NumberFormat2.parse(getValueString());
   }

   public NumberFormat2.Radix getRadix() {
      return this.format.getRadix();
   }

   /** Writes the value in another radix; the number stays the same. */
   public void setRadix(NumberFormat2.Radix radix) {
      if (radix != null && !radix.equals(this.format.getRadix())) {
         this.format.setValue(this.format.convert(this.format.getValue(),this.format.getRadix(),radix));
         this.format.setRadix(radix);
      }
   }

   /** Members sort by name, ignoring case. */
   @Override
   public int compareTo(EnumValue other) {
      return getDisplayName().compareToIgnoreCase(other.getDisplayName());
   }

   @Override
   public String toString() {
      return getDisplayName();
   }
}
