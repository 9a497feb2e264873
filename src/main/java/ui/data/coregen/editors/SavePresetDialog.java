/*
 * Validates a new preset's name as it is typed. It rejects an empty name or one the customizer
 * already knows, shows an attention icon, and updates the tooltip to match.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.OverlayableUtils;

import ui.customizerjni.HACGCJModel;
import ui.resources.PAResource;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.resources.help.Descriptions;

/**
 * Text field for the name of a new preset, validated against the existing presets.
 */
class SavePresetDialog extends OverlayTextField2 {

    public SavePresetDialog(HACGCJModel model){
        super(PAResource.HACGCSavePresetDialog_SPECIFY_NAME_OF_PRESET);
        String msg = "Specify name of the preset";

        // Checks run in order: an empty name fails before the isPresetAvailable lookup is made. A
        // valid name only changes the tooltip, not the icon.
        this.setValidator(new OverlayTextField2.Validator2() {
            @Override
            public boolean isStringValid(String s, OverlayTextField2 textField) {
                String message = "";
                boolean isStringValid = true;

                if (s.isEmpty()) {
                    message = "Name can't be empty";
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                    setToolTipText(Descriptions.lookup(PAResource.HACGCSavePresetDialog_NAME_CANT_BE_EMPTY));
                    isStringValid = false;
                } else if (model.getCustomizer().isPresetAvailable(s)) {
                    message = "Preset with name '" + s + "' already exists. Please enter a unique name";
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                    setToolTipText(message);
                    isStringValid = false;
                } else {
                    message = "Enter a unique name for preset";
                    setToolTipText(Descriptions.lookup(PAResource.HACGCSavePresetDialog_ENTER_UNIQUE_NAME_FOR_PRESET));
                }
                return isStringValid;
            }
        });

        // The tooltip is recomputed from the current text on each request using the same checks,
        // though its valid-name message is a fixed string rather than a resource lookup.
        this.setToolTipProvider(new ToolTipProvider() {
            @Override
            public String getToolTipText() {
                String message = "";
                if (getText().isEmpty()) {
                    message = "Name can't be empty";
                } else if (model.getCustomizer().isPresetAvailable(getText())) {
                    message = "Preset with name '" + getText() + "' already exists. Please enter a unique name";
                } else {
                    message = "Enter the name of the preset";
                }
                return message;
            }
        });
    }
}
