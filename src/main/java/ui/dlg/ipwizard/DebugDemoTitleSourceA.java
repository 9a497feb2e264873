/*
 * Supplies the popup content for DebugDemoMenuListenerA: the options page's debug help panel, read
 * through the listener on each call, and a fixed demonstration-design title.
 */
package ui.dlg.ipwizard;

import java.awt.Component;

import ui.utils.popup.Popup2;

class DebugDemoTitleSourceA implements Popup2.TitledContent {

    final DebugDemoMenuListenerA l;
    DebugDemoTitleSourceA(DebugDemoMenuListenerA l) {
        this.l = l;
    }

    @Override
    public Component getComponent() {
        return l.optionsPage.debugHelpPanel;
    }

    @Override
    public String getTitle() {
        return "Generate AXI4 Debug Hardware IP Integrator demonstration design";
    }
};
