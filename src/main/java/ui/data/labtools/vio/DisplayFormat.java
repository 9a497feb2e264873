package ui.data.labtools.vio;

/**
 * The number format a probe value is written in.
 */
public enum DisplayFormat {
   BINARY,
   OCTAL,
   HEX,
   UNSIGNED_DECIMAL,
   SIGNED_DECIMAL;

   /**
    * The format of a radix property value ("HEX", "UNSIGNED", "SIGNED", ...), ignoring case;
    * BINARY for an empty or unknown value.
    */
   public static DisplayFormat fromValue(String value) {
      return Radix.fromCode(value).toDisplayFormat();
   }
}
