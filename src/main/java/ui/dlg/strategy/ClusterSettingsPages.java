package ui.dlg.strategy;

import ui.dlg.remotehosts.ClusterConfigPanel;
import ui.dlg.settings.SettingsDialog;

/**
 * Finds the cluster page of a settings dialog for the options panel of the same simple name.
 * That panel cannot name the page's class itself: inside a Swing component the package prefix
 * "ui" is taken for the component's ui field.
 */
final class ClusterSettingsPages {

    private ClusterSettingsPages() {
    }

    /** The cluster page of the dialog; null when the dialog has none. */
    static ClusterConfigPanel find(SettingsDialog dlg) {
        return (ClusterConfigPanel) dlg.findPageByKey(ClusterConfigPanel.getBreadcrumb());
    }
}
