/*
 * Action for the Abstract Shell empty-state button: it starts a SetupTask inside a progress
 * dialog.
 */
package ui.dlg.dfx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.dlg.base.ProgressDialog;

class SetupListener implements ActionListener {
    final ConfigRunsPanel owner;

    SetupListener(final ConfigRunsPanel owner_) {
        owner = owner_;
    }

    public void actionPerformed(ActionEvent event) {
        SetupTask task = new SetupTask(this);
        ProgressDialog dlg = new ProgressDialog(task);
        dlg.start();
    }
}
