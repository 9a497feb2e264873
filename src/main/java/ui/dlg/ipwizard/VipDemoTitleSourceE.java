/*
 * Popup content for VipDemoMenuListenerE: the summary page's vipHelpPanel, read through the
 * listener on each call, with the same title as VipDemoTitleSourceA.
 */
package ui.dlg.ipwizard;

import java.awt.Component;

import ui.utils.popup.Popup2;

class VipDemoTitleSourceE implements Popup2.TitledContent {

    final VipDemoMenuListenerE l;
    VipDemoTitleSourceE(VipDemoMenuListenerE l) {
        this.l = l;
    }

    @Override
    public Component getComponent() {
        return l.summaryPage.vipHelpPanel;
    }

    @Override
    public String getTitle() {
        return "Generate AXI4 VIP Simulation IP Integrator demonstration design";
    }
};
