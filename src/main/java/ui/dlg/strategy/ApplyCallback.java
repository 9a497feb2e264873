/*
 * Defers the follow-up work of a cluster rename. When the dialog task reports done, it queues an
 * ApplyRunnable on the Swing event thread only if the name changed. ApplyRunnable reads the form,
 * new name, select flag, manager and original configuration through these package-visible fields.
 */
package ui.dlg.strategy;

import javax.swing.SwingUtilities;

import ui.data.experiment.ClusterConf;
import ui.data.experiment.ClusterConfManager;
import ui.frmwork.Task;

class ApplyCallback implements Task.DialogListener {
    final boolean              nameChanged; final String        name; final boolean select; final ClusterConfManager manager;
            final ClusterConf
            cluster; final ClusterConfigForm form;

    ApplyCallback(ClusterConfigForm form, boolean nameChanged, String name, boolean select, ClusterConfManager manager, ClusterConf cluster) {
        super();
        this.form = form; this.nameChanged = nameChanged; this.name = name; this.select = select; this.manager = manager;
        this.cluster = cluster;
    }

    @Override
    public void onDone(int result) {
        if (nameChanged)
        {
            Runnable r = new ApplyRunnable(this);
            SwingUtilities.invokeLater(r);
        }
    }
}
