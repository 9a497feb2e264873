/*
 * Supplies the popup content for VipDemoMenuListenerA: the options page's vipHelpPanel, read
 * through the listener on each call, and a fixed title for the VIP simulation demonstration
 * design.
 */
package ui.dlg.ipwizard;

import java.awt.Component;

import ui.utils.popup.Popup2;

/**
 * AXI4 VIP Simulation IP Integrator demonstration TitledContent
 *
 */
class VipDemoTitleSourceA implements Popup2.TitledContent {

    final VipDemoMenuListenerA l;
    VipDemoTitleSourceA(VipDemoMenuListenerA l) {
        this.l = l;
    }

    @Override
    public Component getComponent() {
        return l.optionsPage.vipHelpPanel;
    }

    @Override
    public String getTitle() {
        return "Generate AXI4 VIP Simulation IP Integrator demonstration design";
    }
};
