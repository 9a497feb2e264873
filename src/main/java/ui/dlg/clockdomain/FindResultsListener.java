/*
 * Handles the Find Results link that DebugWizardPanel puts in its empty-tree placeholder, by
 * looking up the find command through the panel's source and running it.
 */
package ui.dlg.clockdomain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;

/**
 * Runs the find command when its link is clicked.
 */
class FindResultsListener implements ActionListener {

    final DebugWizardPanel panel;

    FindResultsListener(DebugWizardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CommandHandler handler = panel.source.findCommand(StandardCommand.FIND);
        // If no handler is found, or it cannot run now, the click does nothing.
        if (handler != null && handler.isExecutable()) {
            handler.execute();
        }
    }
}
