/*
 * Editor for the bitstream path. Its clear button empties the panel's remembered bitstream path,
 * so any later non-empty path counts as a change.
 */
package ui.dlg.probe;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.textfield.ResourceTextField;

class BitstreamFileFieldBrowser extends ResourceTextField {

    final BitstreamFileField owner;

    BitstreamFileFieldBrowser(BitstreamFileField owner, Resource2 hintKey) {
        super(hintKey);
        this.owner = owner;
    }

    @Override
    public void onClearClicked() {
        // Forget the remembered bitstream path of the panel
        owner.panel.bitstreamPath = "";
    }
}
