package ui.dlg.ipwizard;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.utils.popup.Popup2;

/**
 * Listener that shows the AXI4 Debug Hardware demonstration design help in a popup near the mouse pointer
 *
 */
class DebugDemoMenuListenerE implements ActionListener {

    final NewIpWizard wizard;
    final NewIpWizard.SummaryPage summaryPage;

    DebugDemoMenuListenerE(NewIpWizard.SummaryPage sp, NewIpWizard w) {
        summaryPage = sp;
        wizard = w;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Anchored to the summary panel. The debug demonstration help comes from
        // DebugDemoTitleSourceE.
        Popup2 p = new Popup2(new DebugDemoTitleSourceE(this), summaryPage.summaryPanel);
        Point pt = MouseInfo.getPointerInfo().getLocation();
        // Offset 5 pixels right and down from the pointer, for example (40, 60) becomes (45, 65).
        p.showClamped(pt.x + 5, pt.y + 5);
    }
}
