/*
 * Text field of the AES key chooser that resets the dialog's key state when a clear leaves it
 * empty.
 */
package ui.dlg.bbr;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;

class AesKeyFileField extends ResourceTextField
{
    final AesKeyFileChooser chooser;

    AesKeyFileField(AesKeyFileChooser owner, Resource2 fileTip) {
        super(fileTip);
        chooser = owner;
    }

    @Override
    public void onClearClicked()
    {
        if (!StringUtils2.isNotEmpty(getText())) {
            chooser.dialog.keyModel.showPathStatus("");
            // Resetting lastKeyFile lets onBrowseEnd validate the same file again if it is chosen
            // after a clear.
            chooser.dialog.lastKeyFile = "";
            chooser.dialog.updateDpaControls();
        }
    }
}
