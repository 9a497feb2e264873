/*
 * Runs on the event thread after a renamed cluster has been applied. It looks the configuration up
 * again by its new name, then either selects it in a remotehosts ClusterConfigPanel parent or
 * re-enables that parent, and finally passes the original and the looked-up configuration to the
 * manager.
 */
package ui.dlg.strategy;

import ui.data.common.filter.StringList;
import ui.data.experiment.ClusterConf;
import ui.data.experiment.ExperimentJobs;

class ApplyRunnable implements Runnable {
    final ApplyCallback callback;

    ApplyRunnable(ApplyCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        StringList changedProperties = new StringList();
        // The lookup uses the name typed in the form. If no configuration matches, c is null and
        // is passed on as null to both selectCluster and modifyClusterConf.
        ClusterConf c = ExperimentJobs.findClusterByName(callback.name);
        if (callback.form.parent instanceof ui.dlg.remotehosts.ClusterConfigPanel) {
            // select carries saveConfig's resetEnabledControls argument, so selection replaces
            // re-enabling only when saveConfig was asked to reset the controls.
            if (callback.select) {
                ((ui.dlg.remotehosts.ClusterConfigPanel)callback.form.parent).selectCluster(c);
            }
            else {
                ((ui.dlg.remotehosts.ClusterConfigPanel)callback.form.parent).setEnabledState(true);
            }
        }

        // The property list handed over here is newly created and empty.
        callback.manager.modifyClusterConf(callback.cluster, c, changedProperties);
    }
}
