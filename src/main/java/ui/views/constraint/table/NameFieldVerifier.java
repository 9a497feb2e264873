/*
 * An input verifier for name fields that checks a text field's contents with
 * StringUtils2.isLegalObjectName and shows the result by turning the field's background white or
 * pink. shouldYieldFocus uses verify, so a failed check beeps and keeps focus in the field.
 */
package ui.views.constraint.table;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import ui.utils.StringUtils2;

/**
 * Verifies the contents of a name field against the syntax rules on names
 */

public class NameFieldVerifier extends InputVerifier {

    @Override
    public boolean shouldYieldFocus(JComponent input) {
        if (verify(input)) {
            return true;
        }

        // The beep is the only feedback besides the pink background, and returning false stops
        // focus from leaving.
        Toolkit.getDefaultToolkit().beep();
        return false;
    }

    @Override
    public boolean verify(JComponent input) {
        boolean status = true;

        // A component that is not a JTextField passes (status stays true) and its background is
        // left as it is.
        if (input instanceof JTextField) {
            String name = ((JTextField) input).getText();
            status = StringUtils2.isLegalObjectName(name, true);
            if (status) {
                input.setBackground(Color.white);
            } else {
                input.setBackground(Color.pink);
            }
        }

        return status;
    }

}
