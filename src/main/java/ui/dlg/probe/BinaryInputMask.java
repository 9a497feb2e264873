/*
 * Installs a MaskFormatter on a text field for entering a binary value with a fixed digit count,
 * grouped in fours from the right by literal underscores. The reversed mask string is kept after
 * construction so that tooltip lookups can map a view position back to a mask index.
 */
package ui.dlg.probe;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

import ui.views.hardware.format.NumberFormat2.Radix;

class BinaryInputMask extends BaseFormatField {
    private boolean allowX;
    private boolean allowExtended;
    /**
     * Holds the mask after buildMask has reversed it, and getToolTipText indexes into it.
     */
    private StringBuffer maskBuffer;

    BinaryInputMask(boolean allowX, boolean allowExtended, int digits, JFormattedTextField textField) {
        super(Radix.BINARY, digits, textField);
        this.allowX = allowX;
        this.allowExtended = allowExtended;
        maskBuffer = new StringBuffer(digits);
        buildMask();
    }

    private void buildMask() {
        StringBuilder builder = new StringBuilder(20);

        // Example: 6 digits build ****_** here, which is reversed to **_****, so any short group
        // sits on the left.
        for (int maskPos = 0; maskPos < digits; maskPos++) {
            if (maskPos != 0 && maskPos % 4 == 0) {
                maskBuffer.append('_');
            }

            maskBuffer.append('*');
        }

        maskBuffer.reverse();

        try {
            maskFormatter = new MaskFormatter();
            maskFormatter.setMask(maskBuffer.toString());
            // Empty slots show X when don't-care bits are allowed, and 0 otherwise.
            maskFormatter.setPlaceholderCharacter(allowX ? 'X' : '0');

            builder.append("01");

            if (allowX) {
                builder.append("xX");
            }

            if (allowExtended) {
                builder.append("bfrtBFRTnN");
            }

            // Every * slot accepts only these chars: 0 and 1, plus the optional X set and extended
            // set.
            maskFormatter.setValidCharacters(builder.toString());
            maskFormatter.install(textField);
        } catch (ParseException e) {
        }
    }

    @Override
    public String getToolTipText(int viewPosition) {
        // Counts from the right end of the mask, matching its reversed layout.
        int maskIndex = maskBuffer.length() - 1 - viewPosition;

        if (maskIndex < maskBuffer.length() && maskIndex >= 0 && maskBuffer.charAt(maskIndex) != '_') {
            for (int i = viewPosition; i < maskBuffer.length(); i++) {
                if (maskBuffer.charAt(i) == '_') {
                    maskIndex--;
                }
            }
        }

        return null;
    }
}
