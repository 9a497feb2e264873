/*
 * Action listener that shows the options page's VIP help panel in a titled popup placed beside the
 * mouse pointer.
 */
package ui.dlg.ipwizard;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.utils.popup.Popup2;

/**
 * Listener to display the AXI4 VIP Simulation IP Integrator demonstration menu
 *
 */
class VipDemoMenuListenerA implements ActionListener {

    final NewIpWizard wizard;
    final NewIpWizard.OptionsPage optionsPage;

    VipDemoMenuListenerA(NewIpWizard.OptionsPage op, NewIpWizard w) {
        optionsPage = op;
        wizard = w;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // VipDemoTitleSourceA reads vipHelpPanel back through this listener's optionsPage, and
        // vipRow goes in as the popup's second argument.
        Popup2 p = new Popup2(new VipDemoTitleSourceA(this), optionsPage.vipRow);
        Point pt = MouseInfo.getPointerInfo().getLocation();
        p.showClamped(pt.x + 5, pt.y + 5);
    }
}
