/*
 * Turns a formatted text field into a one-character binary entry. Each accepted keystroke replaces
 * the whole content with that one character in upper case. 0 and 1 are always accepted. X is
 * accepted only with allowX, and B, F, T, N and R only with allowSpecialLetters. Any other
 * character is rejected, with a beep when beepOnError is set.
 */
package ui.dlg.probe;

import java.awt.Toolkit;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import ui.views.hardware.format.NumberFormat2;

class BinaryFieldFilter extends BaseFormatField
{
  private boolean allowX, allowSpecialLetters;

  BinaryFieldFilter (boolean allowX, boolean allowSpecialLetters, JFormattedTextField field)
  {
    super (NumberFormat2.Radix.BINARY, 1, field); 
    this.allowX = allowX; 
    this.allowSpecialLetters = allowSpecialLetters;
    // The document field initializer has already run at this point, since field initializers
    // execute before the constructor body.
    field.setDocument (document);
  }

  PlainDocument document = new PlainDocument () 
  {                        
    @Override
    public void insertString (int offset, String in_string, AttributeSet attr)
        throws BadLocationException
    {
      boolean accept = false;
      
      // Any insert that is not exactly one character, such as a paste, is dropped silently with no
      // beep.
      if (in_string.length() != 1) {
        return; /* pasting not supported */
      }
      
      char ch = Character.toUpperCase (in_string.charAt(0));
      switch (ch) {
        case '0':
        case '1':
          accept = true;
          break;
          
        case 'B':
        case 'F':
        case 'T':
        case 'N':
        case 'R':
          accept = allowSpecialLetters; 
          break;
          
        case 'X':
          accept = allowX;
          break;
      }
      
      if (accept) {
        /* flag the removal of the old character */
        try {
          // suspended is true only during the removal of the old text. The finally block clears it
          // even if remove or insert throws.
          suspended = true;
          super.remove (0, super.getLength ());
          /* install the new character */
          suspended = false;
          super.insertString (0, in_string.toUpperCase(), attr);
        }
        finally {
          suspended = false;
        } 
      }
      else {
        if (beepOnError) {
          Toolkit.getDefaultToolkit ().beep ();
        }
      }
    }
  };
  
}
