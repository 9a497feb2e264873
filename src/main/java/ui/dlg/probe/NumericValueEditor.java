/*
 * Restricts a formatted text field to decimal input: the installed document accepts only digits
 * and underscores, and for the SIGNED radix treats each typed minus sign as a toggle of one
 * leading sign.
 */
package ui.dlg.probe;

import java.awt.Toolkit;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import ui.views.hardware.format.NumberFormat2.Radix;

/** Numeric field editor for decimal values.
 */

class NumericValueEditor extends BaseFormatField {

    NumericValueEditor(Radix format, int width, JFormattedTextField textField) {
        super(format, width, textField);
        // The document field is initialized once the superclass constructor returns, so it exists
        // when this line runs.
        textField.setDocument(document);
    }

    /**
     * Rejects the whole insert, beeping when beepOnError is set, if any character is not a digit,
     * underscore or, for SIGNED only, a minus sign.
     */
    PlainDocument document = new PlainDocument() {
        @Override
        public void insertString(int pos, String str, AttributeSet a) throws BadLocationException {

            // Check insert string for valid characters. If invalid characters are
            // present, beep but do not insert.

            if (str.length() == 0) return;

            // Check for invalid characters. Only 0-9 (digits) and underscore are allowed.
            boolean valid = true;
            boolean updSign = false;
            // Scanning from the end lets removeCharAt drop a minus without shifting characters not
            // yet checked. Each minus flips updSign, so "--5" inserts "5" with no sign change.
            for (int ii = str.length()-1; ii >= 0; ii--) {
                char ch = str.charAt(ii);
                if ((ch < '0' || ch > '9') && ch != '_') {
                    if (ch == '-' && format == Radix.SIGNED) {
                        updSign = !updSign;
                        str = removeCharAt(str, ii);
                    } else {
                        valid = false;
                    }
                }
            }

            if (!valid) {
                if (beepOnError) Toolkit.getDefaultToolkit().beep();
            } else {
                if (str.length() > 0) {
                    super.insertString(pos, str, a);
                }
                // An odd count of minus signs toggles the sign of the whole field: "-" typed into
                // "12" gives "-12", typed again gives "12".
                if (updSign) {
                    if (getLength() > 0 && getText(0, 1).equals("-")) {
                        remove(0, 1);
                    } else {
                        // Insert at beginning
                        super.insertString(0, "-", a);
                    }
                }
            }
        }

        // Shifts the characters after pos left by one and drops the last, so "1-2" at 1 gives
        // "12".
        private String removeCharAt(String value, int pos) {
                StringBuilder sBuffer = new StringBuilder(value);
                for (int ch = pos+1; ch < value.length(); ch++) {
                        sBuffer.setCharAt(ch-1, sBuffer.charAt(ch));
                }
                sBuffer.setLength(value.length()-1);
                return(sBuffer.toString());
        }
    };
}
