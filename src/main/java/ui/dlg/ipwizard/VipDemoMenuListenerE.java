package ui.dlg.ipwizard;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.utils.popup.Popup2;

/**
 * Listener that shows the AXI4 VIP demonstration design help in a popup near the mouse pointer
 *
 */
class VipDemoMenuListenerE implements ActionListener {

    final NewIpWizard wizard;
    final NewIpWizard.SummaryPage summaryPage;

    VipDemoMenuListenerE(NewIpWizard.SummaryPage sp, NewIpWizard w) {
        summaryPage = sp;
        wizard = w;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Anchored to the summary panel. The VIP demonstration help comes from
        // VipDemoTitleSourceE.
        Popup2 p = new Popup2(new VipDemoTitleSourceE(this), summaryPage.summaryPanel);
        Point pt = MouseInfo.getPointerInfo().getLocation();
        // Offset 5 pixels right and down from the pointer, for example (40, 60) becomes (45, 65).
        p.showClamped(pt.x + 5, pt.y + 5);
    }
}
