/*
 * Sets up a hex input field through a MaskFormatter and converts hex text into a bit string.
 * digits is a bit count, and each '*' mask slot covers four bits. An underscore separates each
 * group of sixteen bits, counted from the right. expandToBits gives the bits least significant
 * first and trims filler beyond the digits limit.
 */
package ui.dlg.probe;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

import ui.views.hardware.format.NumberFormat2;

class HexFieldFormatter extends BaseFormatField
{
  HexFieldFormatter (boolean allowX, NumberFormat2.Radix radix, int digits, JFormattedTextField field)
  {
    super (radix, digits, field);

    // i steps by 4, one hex character per four bits, with an underscore before each new 16-bit
    // group. For digits 24 the loop builds ****_**, which reversal turns into **_****.
    StringBuilder sb = new StringBuilder (digits);
    for (int i=0; i < digits; i++) {
      if (i > 0) {
        if ((i % 16) == 0) {
          sb.append ('_');
        }
      }
      sb.append ('*');
      i += 3; // hex width
    }
    // The reversal puts the partial group on the left, so the groups of four line up from the low
    // end.
    sb.reverse ();
    
    try {
      maskFormatter = new MaskFormatter ();
      maskFormatter.setMask (sb.toString ());     
      if (allowX) {
        // With allowX, empty slots show X, and x, X and ? are also valid. Without it, slots fill
        // with 0.
        maskFormatter.setPlaceholderCharacter ('X');
        maskFormatter.setValidCharacters ("0123456789abcdefxABCDEFX?");
      }
      else {
        maskFormatter.setPlaceholderCharacter ('0');
        maskFormatter.setValidCharacters ("0123456789abcdefABCDEF");
      }
      maskFormatter.install (field);
    }
    catch (ParseException e) {
      // this should not happen
    }
  }
  
  /**
   * Walks the text from its last character and appends each digit's bits low bit first.
   * Underscores add nothing, and unknown characters add ????. For example, 1F with digits 5 builds
   * 11111000, and trimming gives 11111.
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
          digitBits = "XXXX";
          break;
        case '0':
          digitBits = "0000";
          break;
        case '1':
          digitBits = "1000";
          break;
        case '2':
          digitBits = "0100";
          break;
        case '3':
          digitBits = "1100";
          break;
        case '4':
          digitBits = "0010";
            break;
        case '5':
          digitBits = "1010";
          break;
        case '6':
          digitBits = "0110";
          break;
        case '7':
          digitBits = "1110";
          break;
        case '8':
          digitBits= "0001";
          break;
        case '9':
          digitBits = "1001";
          break;
        case 'a':
        case 'A':
          digitBits = "0101";
          break;
        case 'b':
        case 'B':
          digitBits = "1101";
          break;
        case 'c':
        case 'C':
          digitBits = "0011";
          break;
        case 'd':
        case 'D':
          digitBits = "1011";
          break;
        case 'e':
        case 'E':
          digitBits = "0111";
          break;
        case 'f':
        case 'F':
          digitBits = "1111";
          break;
        case '_':
          digitBits = "";
          break;
          
        default:
          digitBits = "????";
          break;
      }
      buf.append (digitBits);
    }
    
    // Removes trailing 0, X or ? characters, which are the high-order positions, until the length
    // reaches digits. A trailing 1 stops the trim, so the result can stay longer than digits.
    while (buf.length() > digits && 
        (buf.charAt (buf.length()-1) == '0'|
            buf.charAt (buf.length()-1) == 'X' ||
            buf.charAt (buf.length()-1) == '?')) {
      buf.setLength (buf.length() - 1);
    }
    
    return buf;
  }
  
}
