/*
 * Handles the Netlist View link that DebugWizardPanel puts in its empty-tree placeholder, by
 * looking up the netlist window command through the panel's source and running it.
 */
package ui.dlg.clockdomain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;

/**
 * Opens the netlist window when its link is clicked.
 */
class NetlistWindowListener implements ActionListener {

    final DebugWizardPanel panel;

    NetlistWindowListener(DebugWizardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CommandHandler handler = panel.source.findCommand(CommandId.NETLIST_WINDOW);
        // If no handler is found, or it cannot run now, the click does nothing.
        if (handler != null && handler.isExecutable()) {
            handler.execute();
        }
    }
}
