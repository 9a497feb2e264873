/*
 * A formatted input field that can carry a BaseFormatField mask. Inserted text is upper-cased,
 * tooltips are looked up per text position from the mask, and background syncing and validity are
 * delegated to the mask. An update listener given at construction is registered on each mask
 * passed to attachMask.
 */
package ui.dlg.probe;

import java.awt.Point;
import java.awt.event.MouseEvent;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.FormattedInputField;

public class MaskedTextField extends FormattedInputField {
    private BaseFormatField mask = null;
    private BaseFormatField.UpdateListener maskOptions = null;

    public MaskedTextField(Resource2 bundle) {
        this(bundle, -1);
    }

    public MaskedTextField(Resource2 bundle, int columns) {
        this(bundle, columns, null);
    }

    public MaskedTextField(Resource2 bundle, int columns, BaseFormatField.UpdateListener maskOptions) {
        super(bundle);
        this.maskOptions = maskOptions;

        // Zero or a negative value, such as the -1 default, keeps the superclass column setting.
        if (columns > 0) {
            setColumns(columns);
        }
    }

    @Override
    public void replaceSelection(String txt) {
        try {
            // Null or empty text passes through unchanged, and any other text is upper-cased
            // first. Any exception thrown by the insertion is ignored.
            super.replaceSelection(!StringUtils2.isNotEmpty(txt) ? txt : txt.toUpperCase());
        } catch (Exception e) {
        }
        
        this.getText();
    }

    public void attachMask(BaseFormatField mask) {
        this.mask = mask;

        if (maskOptions != null) {
            this.mask.addListener(maskOptions);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (mask == null) {
            return super.getToolTipText(event);
        }

        // Shift left by about the field's inset before mapping to a text position
        int offset = -4;

        int viewPosition = viewToModel(new Point(event.getX() + offset, event.getY()));

        return mask.getToolTipText(viewPosition);
    }

    public void syncMask() {
        if (mask != null) {
            // Copies the field's current background to the mask before the mask validates.
            mask.setBackground(getBackground());
            mask.validate();
        }
    }

    public boolean isMaskValid() {
        // With no mask attached, the field counts as valid.
        return mask == null || mask.isValid();
    }
}
