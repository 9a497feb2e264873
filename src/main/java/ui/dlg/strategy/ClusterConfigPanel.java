/*
 * Shows the current cluster configuration in a ClusterTreeDialog next to a gear button that opens
 * settings, and keeps that list in step with ClusterConfManager events. When FeatureFlags has
 * clustering off, the constructor returns before building anything, leaving clusterList and
 * gearButton null. setControlsEnabled and saveState check the flag again before touching them. The
 * gear button defers opening settings through invokeLater so a wait cursor shows first. A settings
 * page found there reports tree selections back through valueChanged, which refreshes the list.
 */
package ui.dlg.strategy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ui.data.common.FeatureFlags;
import ui.data.experiment.ClusterConf;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.commands.VivadoSettingsCommand;

public class ClusterConfigPanel extends TextPanel
    implements ActionListener, TreeSelectionListener, GuiEventListener {
    /**
     * Used only to find the settings command when settings are merged.
     */
    private ProjectDesignWindow views;
    private Component            parent;
    private ClusterTreeDialog    clusterList;
    private ResourceJButton      gearButton;

    /**
     * The manager listener is registered last, only after the layout exists, so handleGuiEvent has
     * a list to work on.
     */
    public ClusterConfigPanel(Component p, ProjectDesignWindow v) {
        if (!FeatureFlags.isClusterEnabled())
        {
            return;
        }

        this.parent = p;
        this.views = v;
        buildLayout();
        gearButton.addActionListener(this);
        ClusterConfManager.getInstance().addListener(this);
    }

    private void buildLayout() {
        BorderLayout layout = new BorderLayout(ComponentUtils.scaleFloat(6.0F), ComponentUtils.scaleFloat(6.0F));
        setLayout(layout);

        clusterList = createClusterList();

        gearButton = new ResourceJButton(ToolBarPanel
            .getCommandIcon("settings").getIcon(), "Cluster", PaResource.ClusterConfigGearPanel_CLUSTER);

        // The button is made square, with each side equal to the list's preferred height.
        int height = clusterList.getPreferredSize().height;
        gearButton.setPreferredSize(new Dimension(height, height));

        add(clusterList, BorderLayout.CENTER);
        add(gearButton, BorderLayout.EAST);
    }

    /**
     * Keeps the existing gearButton and its action listener but replaces the list with one built
     * from the current ExperimentJobs state. removeAll runs first so the old list is not left in
     * the panel.
     */
    private void rebuildLayout() {
        this.removeAll();
        BorderLayout layout = new BorderLayout(ComponentUtils.scaleFloat(6.0F), ComponentUtils.scaleFloat(6.0F));
        setLayout(layout);

        clusterList = createClusterList();
        add(clusterList, BorderLayout.CENTER);
        add(gearButton, BorderLayout.EAST);
    }

    /**
     * The list starts on the configuration named by ExperimentJobs.getClusterConfName(). If that
     * name finds none, getSelectedCluster is called instead and its result is discarded.
     */
    private ClusterTreeDialog createClusterList() {

        String cName = ExperimentJobs.getClusterConfName();
        ClusterConf cluster = ExperimentJobs.findClusterByName(cName);

        String title = "Cluster Configuration";
        ClusterTreeDialog list = new ClusterTreeDialog(PaResource.ClusterConfigGearPanel_CLUSTER_CONFIGURATION);

        if (cluster != null) {
            list.refreshCluster(cluster);
        }
        else {
            list.getSelectedCluster();
        }

        return list;
    }

    public ClusterTreeDialog getClusterList() {
        return clusterList;
    }

    public ResourceJButton getGearButton() {
        return gearButton;
    }

    /**
     * With merged settings and clustering on, the shared settings dialog opens non-modally, and
     * its cluster page is primed with the list's selection and wired back to this panel as
     * selection listener. The method then returns whether or not the command could run. Otherwise
     * an OptionsDialog is used, reusing parent if it already is one.
     */
    protected void openSettingsDialog(ActionEvent e) {
        if (AppEnvironment.isMergeSettings() && FeatureFlags.isClusterEnabled())
        {
            VivadoSettingsCommand settingsCommand = (VivadoSettingsCommand)views.findCommand(StandardCommand.SETTINGS);
            if (settingsCommand != null && settingsCommand.isExecutable()) {
                SettingsDialog dlg = settingsCommand.createSettingsDialogFor(parent);
                dlg.setModal(false); // make the dialog non modal
                dlg.showDialog();

                // This is the settings-page class with the same simple name, not this class, so it
                // is found through ClusterSettingsPages.
                var p = ClusterSettingsPages.find(dlg);
                // When the dialog has no cluster page, nothing is preselected and no listener is
                // added.
                if (p != null) {
                    p.setSelectedObject(clusterList.getSelectedItem());
                    p.addSelectionListener(this);
                    dlg.selectPage(p);
                }
            }

            return;
        }

        OptionsDialog d;
        if (parent instanceof OptionsDialog) {
            d = (OptionsDialog) parent;
        } else {
            d = new OptionsDialog(parent);
        }

        d.showSchematicPageIfAllowed();

        d.showDialog();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == gearButton) {
            // invoke later so that wait cursor can be set and rendered immediately
            Cursor preCursor = gearButton.getCursor();
            gearButton.setCursor(ComponentUtils.WAIT_CURSOR);
            SwingUtilities.invokeLater(() -> {
                openSettingsDialog(e);
                // The cursor is restored only after openSettingsDialog returns.
                gearButton.setCursor(preCursor);
            });

        }
    }

    /**
     * Guarded by the same flag as the constructor, because the controls are null when clustering
     * is off.
     */
    public void setControlsEnabled(boolean enable) {
        if (!FeatureFlags.isClusterEnabled())
        {
            return;
        }

        gearButton.setEnabled(enable);
        clusterList.setEnabled(enable);
    }

    /**
     * The name from updateCurrentCluster is stored under CLUSTER_CONF_NAME only when it is
     * non-empty; otherwise nothing is written.
     */
    public void saveState(ColorScheme settings) {
        final String keyCurrentClusterConf = "CLUSTER_CONF_NAME";

        if (FeatureFlags.isClusterEnabled() && clusterList != null)
        {
            // current cluster name
            ClusterConf current = clusterList.updateCurrentCluster();
            if (current != null) {
                String cName = current.getName();
                if (StringUtils2.isNotEmpty(cName)) {
                    settings.putValue(keyCurrentClusterConf, cName);
                }
            }
        }
    }

    /**
     * Three event types are handled. 170 adds a ClusterConf to the list, 171 removes the object
     * and re-reads the selection, and 172 rebuilds the list and revalidates the panel; any other
     * type is ignored.
     */
    @Override
    public void handleGuiEvent(final GuiEvent e) {
        final int type = e.getType();
        final Object o = e.getObject();
        if (type == 170) {
            if (o instanceof ClusterConf)
            {
                clusterList.addCluster((ClusterConf)o);
            }
        }
        else if (type == 171) {
            clusterList.removeCluster(o);
            clusterList.getSelectedCluster();
        }
        else if (type == 172) {
            rebuildLayout();
            revalidate();
        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = e.getPath();
        if (path != null) {
            Object obj = path.getLastPathComponent();
            if (obj instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
                Object o = node.getUserObject();
                if (o instanceof ClusterConf) {
                    ClusterConf c = (ClusterConf)o;
                    clusterList.refreshCluster(c);
                }
            }
        }
    }
}
