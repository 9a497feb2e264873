package ui.data.chipscope;

import java.math.BigInteger;

/**
 * Checks that a decimal value fits a probe of a width.
 */
public class RangeChecker {
   private RangeChecker() {
   }

   /**
    * True when a decimal value does not fit the width: as a signed ('d') two's complement value,
    * from -2^(width-1) to 2^(width-1)-1, or as an unsigned ('u') value, from 0 to 2^width-1.
    * Underscores are ignored; text that is no number, or a width below 1, is out of range.
    */
   public static boolean isOutOfRange(int width, char kind, String text) {
      if (width < 1 || text == null) {
         return true;
      }
      BigInteger value;
      try {
         value = new BigInteger(text.replace("_","").trim());
      } catch (NumberFormatException e) {
         return true;
      }
      BigInteger min;
      BigInteger max;
      if (kind == 'd') {
         min = BigInteger.ONE.shiftLeft(width-1).negate();
         max = BigInteger.ONE.shiftLeft(width-1).subtract(BigInteger.ONE);
      } else {
         min = BigInteger.ZERO;
         max = BigInteger.ONE.shiftLeft(width).subtract(BigInteger.ONE);
      }
      return value.compareTo(min) < 0 || value.compareTo(max) > 0;
   }
}
