/*
 * Action for the Standard DFX empty-state button: it starts a SetupAutoCreateTask inside a
 * progress dialog.
 */
package ui.dlg.dfx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.dlg.base.ProgressDialog;

class SetupAutoCreateListener implements ActionListener {
    final ConfigRunsPanel owner;

    SetupAutoCreateListener(final ConfigRunsPanel owner_) {
        owner = owner_;
    }

    public void actionPerformed(ActionEvent event) {
        SetupAutoCreateTask task = new SetupAutoCreateTask(this);
        ProgressDialog dlg = new ProgressDialog(task);
        dlg.start();
    }
}
