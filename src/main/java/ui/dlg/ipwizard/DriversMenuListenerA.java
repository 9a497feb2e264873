/*
 * Action listener that shows the options page's driver help panel in a popup titled Generate
 * Drivers, placed beside the mouse pointer.
 */
package ui.dlg.ipwizard;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.utils.popup.Popup2;

/**
 * Listener that shows the drivers help in a popup near the mouse pointer
 *
 */
class DriversMenuListenerA implements ActionListener {

    final NewIpWizard wizard;
    final NewIpWizard.OptionsPage optionsPage;

    DriversMenuListenerA(NewIpWizard.OptionsPage op, NewIpWizard w) {
        optionsPage = op;
        wizard = w;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // DriversTitleSourceA reads driverHelpPanel back through this listener's optionsPage, and
        // driverRow goes in as the popup's second argument.
        Popup2 p = new Popup2(new DriversTitleSourceA(this), optionsPage.driverRow);
        Point pt = MouseInfo.getPointerInfo().getLocation();
        p.showClamped(pt.x + 5, pt.y + 5);
    }
}
