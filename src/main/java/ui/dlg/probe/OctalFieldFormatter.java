/*
 * Sets up an octal input field through a MaskFormatter and converts octal text into a bit string.
 * digits is a bit count, and each '*' mask slot covers three bits with no grouping. expandToBits
 * gives the bits least significant first and trims filler beyond the digits limit.
 */
package ui.dlg.probe;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

import ui.views.hardware.format.NumberFormat2;

class OctalFieldFormatter extends BaseFormatField
{
  OctalFieldFormatter (boolean allowX, NumberFormat2.Radix radix, int digits, JFormattedTextField field)
  {
    super (radix, digits, field);

    StringBuilder sb = new StringBuilder (digits);
    // i steps by 3, so digits 8 gives *** at i = 0, 3 and 6, which is 9 bits.
    for (int i=0; i < digits; i++) {
      sb.append ('*');
      i += 2; // octal width
    }
    sb.reverse ();

    try {
      maskFormatter = new MaskFormatter ();
      maskFormatter.setMask (sb.toString ());     
      // Empty slots always show 0, even with allowX. This differs from the hex formatter.
      maskFormatter.setPlaceholderCharacter ('0');
      if (allowX) {
        maskFormatter.setValidCharacters ("01234567xX?");
      }
      else {
        maskFormatter.setValidCharacters ("01234567");
      }
      maskFormatter.install (field);
    }
    catch (ParseException e) {
      // this should not happen
    }
  }
  
  /**
   * Digits are read from last to first, giving three bits each, low bit first. For example, 17
   * with digits 4 builds 111100, and trimming trailing zeros gives 1111, which is fifteen.
   */
  protected StringBuffer expandToBits (String base2)
  {
    String digitBits = null;
    StringBuffer buf = new StringBuffer (base2.length()*4);

    for (int i = base2.length()-1; i >= 0; i--) {
      char ch = base2.charAt(i);
      switch (ch) {
        case 'x':
        case 'X':
          digitBits = "XXX";
          break;
        case '0':
          digitBits = "000";
          break;
        case '1':
          digitBits = "100";
          break;
        case '2':
          digitBits = "010";
          break;
        case '3':
          digitBits = "110";
          break;
        case '4':
          digitBits = "001";
            break;
        case '5':
          digitBits = "101";
          break;
        case '6':
          digitBits = "011";
          break;
        case '7':
          digitBits = "111";
          break;
        case '_':
          digitBits = "";
          break;
          
        default:
          digitBits = "???";
          break;
      }
      buf.append (digitBits);
    }
    
    // Trims only trailing 0, X or ? characters while the length exceeds digits. A trailing 1 stops
    // the trim.
    while (buf.length() > digits && 
        (buf.charAt (buf.length()-1) == '0'|
            buf.charAt (buf.length()-1) == 'X' ||
            buf.charAt (buf.length()-1) == '?')) {
      buf.setLength (buf.length() - 1);
    }
    
    return buf;
  }
  
}
