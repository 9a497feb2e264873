package ui.data.labtools.vio;

/**
 * The radix a VIO probe's value is shown in. The names are the values of the probe's radix
 * properties; TEXT shows each bit by its display mode instead.
 */
public enum Radix {
   BINARY,
   OCTAL,
   HEX,
   UNSIGNED,
   SIGNED,
   TEXT;

   /**
    * The radix of a radix property value, ignoring case; BINARY for an empty or unknown value.
    */
   public static Radix fromCode(String code) {
      if (code != null) {
         for (Radix radix: values()) {
            if (radix.name().equalsIgnoreCase(code.trim())) {
               return radix;
            }
         }
      }
      return BINARY;
   }

   /** The number format of the radix; TEXT values are shown as binary digits. */
   public DisplayFormat toDisplayFormat() {
      switch (this) {
         case OCTAL: return DisplayFormat.OCTAL;
         case HEX: return DisplayFormat.HEX;
         case UNSIGNED: return DisplayFormat.UNSIGNED_DECIMAL;
         case SIGNED: return DisplayFormat.SIGNED_DECIMAL;
         default: return DisplayFormat.BINARY;
      }
   }
}
