/*
 * Popup content for DriversMenuListenerE: the summary page's driver help panel, read through the
 * listener on each call, titled Generate Drivers.
 */
package ui.dlg.ipwizard;

import java.awt.Component;

import ui.utils.popup.Popup2;

class DriversTitleSourceE implements Popup2.TitledContent {

    final DriversMenuListenerE l;
    DriversTitleSourceE(DriversMenuListenerE l) {
        this.l = l;
    }

    @Override
    public Component getComponent() {
        return l.summaryPage.driverHelpPanel;
    }

    @Override
    public String getTitle() {
        return "Generate Drivers";
    }
};
