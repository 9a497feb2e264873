/*
 * Used as a Swing InputVerifier, so verify runs when focus tries to leave a text field. The test
 * itself is StringUtils2.isValidName applied to the whole text.
 */
package ui.data.coregen.blockdesign;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Verifies the text entered into a text field; invalid input is reset to the
 * parameter's current value.
 */
public class TextInputVerifier extends InputVerifier {

    ParamDescriptor sourceField;

    int minLength;

    int maxLength;

    public TextInputVerifier(ParamDescriptor sourceField) {
        this.sourceField = sourceField;
    }

    /**
     * The component must be a ResourceTextField or the cast fails. After a rejection the field
     * already shows the current value, yet false is still returned, so Swing keeps focus in the
     * field.
     */
    @Override
    public boolean verify(JComponent comp) {
        ResourceTextField imputField = (ResourceTextField) comp;
        String input = imputField.getText();
        boolean flag = isValidText(input);
        if (flag == false) {
            imputField.setText(sourceField.getCurrentValue());
        }
        return flag;
    }

    public boolean isValidText(String text) {
        return StringUtils2.isValidName(text);
    }
}
