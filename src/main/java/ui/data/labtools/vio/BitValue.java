package ui.data.labtools.vio;

/**
 * The activity a VIO input bit has seen since its activity was last reset, as one character of
 * the probe's activity value: N none, R rising, F falling, B both.
 */
public enum BitValue {
   NONE('N'),
   RISING('R'),
   FALLING('F'),
   BOTH('B');

   private final char code;

   BitValue(char code) {
      this.code = code;
   }

   public char getCode() {
      return this.code;
   }

   /** The value of an activity character, ignoring case; NONE for any other character. */
   public static BitValue fromChar(char c) {
      char upper = Character.toUpperCase(c);
      for (BitValue value: values()) {
         if (value.code == upper) {
            return value;
         }
      }
      return NONE;
   }
}
