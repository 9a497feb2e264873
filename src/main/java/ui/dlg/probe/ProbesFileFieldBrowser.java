/*
 * Editor for the probes path. Its clear button empties the panel's remembered probes path, so any
 * later non-empty path counts as a change.
 */
package ui.dlg.probe;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.textfield.ResourceTextField;

class ProbesFileFieldBrowser extends ResourceTextField {

    final ProbesFileField owner;

    ProbesFileFieldBrowser(ProbesFileField owner, Resource2 hintKey) {
        super(hintKey);
        this.owner = owner;
    }

    @Override
    public void onClearClicked() {
        // Forget the remembered probes path of the panel
        owner.panel.probesPath = "";
    }
}
