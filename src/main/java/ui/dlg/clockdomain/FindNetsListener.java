package ui.dlg.clockdomain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the nets page to add nets when its link is clicked.
 */
class FindNetsListener implements ActionListener {

    final DebugWizardPanel panel;

    FindNetsListener(DebugWizardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Adding nets is left to the owning wizard page.
        panel.netsPage.addNets();
    }
}
