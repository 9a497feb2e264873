/*
 * Action listener that shows the summary page's driver help panel in a popup titled Generate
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
class DriversMenuListenerE implements ActionListener {

    final NewIpWizard wizard;
    final NewIpWizard.SummaryPage summaryPage;

    DriversMenuListenerE(NewIpWizard.SummaryPage sp, NewIpWizard w) {
        summaryPage = sp;
        wizard = w;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // DriversTitleSourceE reads driverHelpPanel back through this listener's summaryPage, and
        // summaryPanel goes in as the popup's second argument.
        Popup2 p = new Popup2(new DriversTitleSourceE(this), summaryPage.summaryPanel);
        Point pt = MouseInfo.getPointerInfo().getLocation();
        p.showClamped(pt.x + 5, pt.y + 5);
    }
}
