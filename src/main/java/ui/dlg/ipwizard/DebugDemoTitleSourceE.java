/*
 * Supplies the popup content for DebugDemoMenuListenerE: the summary page's debug help panel, read
 * through the listener on each call, with the same title as DebugDemoTitleSourceA.
 */
package ui.dlg.ipwizard;

import java.awt.Component;

import ui.utils.popup.Popup2;

class DebugDemoTitleSourceE implements Popup2.TitledContent {

    final DebugDemoMenuListenerE l;
    DebugDemoTitleSourceE(DebugDemoMenuListenerE l) {
        this.l = l;
    }

    @Override
    public Component getComponent() {
        return l.summaryPage.debugHelpPanel;
    }

    @Override
    public String getTitle() {
        return "Generate AXI4 Debug Hardware IP Integrator demonstration design";
    }
};
