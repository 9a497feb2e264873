/*
 * Popup content for DriversMenuListenerA: returns the options page's driver help panel, read
 * through the listener on each call, under the title Generate Drivers.
 */
package ui.dlg.ipwizard;

import java.awt.Component;

import ui.utils.popup.Popup2;

class DriversTitleSourceA implements Popup2.TitledContent {

    final DriversMenuListenerA l;
    DriversTitleSourceA(DriversMenuListenerA l) {
        this.l = l;
    }

    @Override
    public Component getComponent() {
        return l.optionsPage.driverHelpPanel;
    }
    
    @Override
    public String getTitle() {
        return "Generate Drivers";
    }
};
