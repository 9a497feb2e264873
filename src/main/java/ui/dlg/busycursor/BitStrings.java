package ui.dlg.busycursor;

import java.math.BigInteger;

/**
 * A bit-string value of a parameter: the bits of a number written in a given radix, with the
 * width the digits give (one digit of radix 2 is one bit, of radix 16 four bits).
 */
public class BitStrings {

  private final BigInteger value;
  private final int width;

  private BitStrings(BigInteger value, int width) {
    this.value = value;
    this.width = width;
  }

  /**
   * Reads the digits in the radix; underscores between digits are allowed. Throws
   * IllegalArgumentException (NumberFormatException) when a digit does not belong to the radix.
   */
  public static BitStrings parseBits(String text, int radix) {
    String digits = text.trim().replace("_", "");
    BigInteger value = new BigInteger(digits, radix);
    int bitsPerDigit = 32 - Integer.numberOfLeadingZeros(radix - 1);
    int width = Math.max(value.bitLength(), digits.length() * bitsPerDigit);
    return new BitStrings(value, width);
  }

  public BigInteger getValue() {
    return value;
  }

  public int getWidth() {
    return width;
  }

  @Override
  public String toString() {
    String bits = value.toString(2);
    StringBuilder text = new StringBuilder();
    for (int i = bits.length(); i < width; i++) {
      text.append('0');
    }
    return text.append(bits).toString();
  }
}
