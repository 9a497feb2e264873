/*
 * Action listener that shows the options page's debug help panel in a titled popup placed beside
 * the current mouse pointer.
 */
package ui.dlg.ipwizard;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.utils.popup.Popup2;

/**
 * AXI4 Debug Hardware IP Integrator demonstration menu listener
 *
 */
class DebugDemoMenuListenerA implements ActionListener {

    final NewIpWizard wizard;
    final NewIpWizard.OptionsPage optionsPage;

    DebugDemoMenuListenerA(NewIpWizard.OptionsPage op, NewIpWizard w) {
        optionsPage = op;
        wizard = w;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        Popup2 p = new Popup2(new DebugDemoTitleSourceA(this), optionsPage.debugRow);
        Point pt = MouseInfo.getPointerInfo().getLocation();
        // The popup goes at the pointer's screen location shifted 5 pixels right and down, e.g. a
        // pointer at (100, 200) gives (105, 205).
        p.showClamped(pt.x + 5, pt.y + 5);
    }
}
