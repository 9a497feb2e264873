package ui.dlg.busycursor;

/**
 * A bit-string value of an IP parameter.
 */
public class BitStrings {

  public static ui.dlg.busycursor.BitStrings parseBits(java.lang.String text, int number) {
    return null;
  }
}
