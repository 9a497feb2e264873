/*
 * Lets the user choose which IP source files generate a synthesized checkpoint (.dcp) and how the
 * generation is launched. The body shows the IPs sorted by name in a check list. Each one starts
 * checked if it already generates a checkpoint, and read-only ones are locked. Below the list sits
 * a jobs chooser or, on Linux with LSF support, a radio group for local, remote or LSF/cluster
 * launch whose last choice is kept in ColorScheme. On OK, leaving any editable IP unchecked asks
 * for confirmation. The launch options and jobs are then saved, onStart runs, and a progress task
 * applies the checked and unchecked sets through DesignActions and finally runs onClose.
 */
package ui.dlg.compatible;

import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.DesignActions;
import ui.data.common.FeatureFlags;
import ui.data.design.CompositeFile;
import ui.data.design.SrcFile;
import ui.data.experiment.ClusterConfManager;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.report2.JobsChooserPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.remotehosts.LsfConfigPanel;
import ui.dlg.remotehosts.RemoteHostsDialog;
import ui.dlg.strategy.ClusterConfigPanel;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.StandardCommand;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.messages.MessageDialogBase;

public class OutOfContextDialog extends StandardDialog2 {

    protected ResourceCheckBoxList<SrcFile> ipCheckList;
    /**
     * The caller's list itself; createBodyComponent sorts it in place.
     */
    private List<SrcFile> ips;
    /**
     * Optional callbacks, null for none. Each runs at most once and is cleared after running.
     */
    private Runnable onStart;
    private Runnable onClose;
    private ProjectDesignWindow context;
    private JobsChooserPanel jobsPanel;
    /**
     * The radios, configure buttons and lsfOptions are created only in createOptionsPanel and stay
     * null when that panel is not built.
     */
    private ResourceRadioButton localHostRadio;
    private ResourceRadioButton lsfRadio;
    private ResourceRadioButton remoteRadio;
    private ResourceJButton configureLsfButton;
    private ResourceJButton configureHostsButton;
    private ClusterConfigPanel lsfOptions;

    public OutOfContextDialog(ProjectDesignWindow context, List<SrcFile> ips) {
        // Convenience form with no start or close callbacks.
        this(context, ips, null, null);
    }

    public OutOfContextDialog(ProjectDesignWindow context, List<SrcFile> ips, Runnable onStart, Runnable onClose) {
        super(context.getMainFrame(), "Out-of-Context Settings");
        this.context = context;
        this.ips = ips;
        this.onStart = onStart;
        this.onClose = onClose;
        // init() comes after every field is assigned because the components it builds read ips and
        // context.
        init();
    }

    @Override
    protected String getTitleText() {
        String title;
        // Uses the same Linux-and-LSF test as createBodyComponent, so the wording matches whether
        // launch options or only a jobs count is shown.
        if (AppEnvironment.isLinuxRun() &&
            FeatureFlags.isLsfSupported()) {
            title = "Configure the generation of synthesized checkpoints (.dcp) for selected IP and set the launch " +
                "options.";
        } else {
            title = "Configure the generation of synthesized checkpoints (.dcp) for selected IP and set the number of jobs.";
        }
        return title;
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel panel = new FormPanel();
        
        // Sorting uses case-sensitive String.compareTo, so "Zeta" sorts before "alpha".
        Collections.sort(ips, new Comparator<SrcFile>() {
            @Override
            public int compare(SrcFile o1, SrcFile o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        DefaultListModel model = new DefaultListModel();
        ArrayList<SrcFile> checkedIps = new ArrayList<SrcFile>();
        for(SrcFile ip : ips) {
            model.addElement(ip);
            // Pre-check the IPs that already generate a checkpoint, so the list opens showing the
            // current state.
            if(ip.getCompositeFile().getGenerateSynthCheckpoint()) {
                checkedIps.add(ip);
            }
        }

        String checkBoxListLabel = "CheckBox List";
        ipCheckList = new ResourceCheckBoxList<SrcFile>(model, PAResource2.IPConfigureContextDialog_CHECKBOX_LIST) {
            @Override
            public boolean isCheckBoxEnabled(int index) {
                SrcFile ip = (SrcFile)getModel().getElementAt(index);
                return !ip.getCompositeFile().isSynthCheckpointReadOnly();
            }
        };
        ipCheckList.setCellRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {

                // The super call sets text and selection colours. The status icon and the
                // read-only reason tooltip (empty when there is no reason) are then laid over it.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if(value instanceof SrcFile) {
                    CompositeFile source = ((SrcFile)value).getCompositeFile();
                    setIcon(((SrcFile)value).getStatus().getIcon());
                    setToolTipText(StringUtils2.isNotEmpty(source.getSynthCheckpointReadOnlyReason()) ? source.getSynthCheckpointReadOnlyReason() : "");
                }
                return this;
            }
        });

        ipCheckList.addCheckBoxListSelectedValues(checkedIps.toArray());
        ScrollPane scrollPane = new ScrollPane(ipCheckList);
        scrollPane.setBorder(BorderFactory.createCompoundBorder(
                ComponentUtils.createLineBorderTitle("Preview"),
                scrollPane.getBorder()));
        panel.addComponent(scrollPane);

        JPanel innerPanel = new JPanel(new BorderLayout());
        innerPanel.add(panel, BorderLayout.CENTER);

        // The jobs panel is always created because onOk calls saveJobs and OptionsListener enables
        // it, whichever layout is chosen below.
        jobsPanel = new JobsChooserPanel(false);
        jobsPanel.loadJobs(JobsChooserPanel.defaultJobs(false));
        // With LSF, the jobs panel is placed inside the options panel next to the local-host
        // radio; otherwise it stands alone at the bottom.
        if (AppEnvironment.isLinuxRun() &&
            FeatureFlags.isLsfSupported()) {
            innerPanel.add(createOptionsPanel(), BorderLayout.SOUTH);
        }
        else {
            innerPanel.add(jobsPanel, BorderLayout.SOUTH);
        }
        return innerPanel;
    }

    /**
     * Its only caller requires Linux and LSF support, so both blocks below run. That leaves
     * lsfRadio, remoteRadio and lsfOptions non-null when the listener is attached and the saved
     * choice is clicked.
     */
    private JPanel createOptionsPanel() {
        FormPanel optionsPanel = new FormPanel();
        int y = 0;

        // The group makes the launch choices mutually exclusive.
        ButtonGroup group = new ButtonGroup();

        localHostRadio = new ResourceRadioButton("On local host: ", true, PAResource2.IPConfigureContextDialog_ON_LOCAL_HOST);
        localHostRadio.setMnemonic('L');
        group.add(localHostRadio);
        // Each row puts the radio in column 0, its control in column 1 and an empty cell in column
        // 2, then moves y down.
        optionsPanel.addComponentRow(0, y, localHostRadio, false);

        optionsPanel.addComponentRow(1, y, jobsPanel, false);

        optionsPanel.addEmptyRow(2, y++);

        if (AppEnvironment.isLinuxRun()) {
            remoteRadio = new ResourceRadioButton("On remote hosts", PAResource2.IPConfigureContextDialog_ON_REMOTE_HOSTS);
            remoteRadio.setMnemonic('R');
            group.add(remoteRadio);

            Descriptions.buttonDescription = "Configure Remote Hosts for jobs";
            configureHostsButton = new ResourceJButton("Configure Hosts", PAResource2.IPConfigureContextDialog_CONFIGURE_HOSTS);
            configureHostsButton.setMnemonic('H');
            configureHostsButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Both paths open a further dialog owned by this one. With merged settings it
                    // opens the Settings dialog and switches to the page after showing it. The
                    // page switch is placed after showDialog, which is why the dialog is made
                    // non-modal first.
                    if (AppEnvironment.isMergeSettings()) {
                        // open settings dialog with active page Remote Hosts
                        VivadoSettingsCommand command = (VivadoSettingsCommand) context.findCommand(StandardCommand.SETTINGS);
                        // If the settings command is missing or not executable, the button does
                        // nothing.
                        if (command != null && command.isExecutable()) {
                            SettingsDialog dialog = command.createSettingsDialogFor(OutOfContextDialog.this);
                            dialog.setModal(false);
                            dialog.showDialog();
                            dialog.showPage((RemoteHostsDialog)dialog.findPageByKey("Remote Hosts"));
                        }
                    } else {
                        OptionsDialog dialog = new OptionsDialog(OutOfContextDialog.this);
                        dialog.showSchematicPage();
                        dialog.showDialog();
                    }
                }
            });
            // Starts disabled; OptionsListener enables it only while the remote radio is selected.
            configureHostsButton.setEnabled(false);
            optionsPanel.addComponentRow(0, y, remoteRadio, false);
            optionsPanel.addComponentRow(1, y, configureHostsButton, false);

            optionsPanel.addEmptyRow(2, y++);
        }

        if (AppEnvironment.isLinuxRun() &&
            FeatureFlags.isLsfSupported()) {
            lsfRadio = new ResourceRadioButton("Use LSF: ", PAResource2.IPConfigureContextDialog_USE_LSF);
            if (FeatureFlags.isClusterSupported()) {
                // Cluster mode relabels the LSF option
                lsfRadio.setText("Launch runs on Cluster", PAResource2.IPConfigureContextDialog_LAUNCH_RUNS_ON_CLUSTER);
            }
            lsfRadio.setMnemonic('S');
            group.add(lsfRadio);

            Descriptions.buttonDescription = "Configure LSF for jobs";
            configureLsfButton = new ResourceJButton("Configure LSF", PAResource2.IPConfigureContextDialog_CONFIGURE_LSF);
            configureLsfButton.setMnemonic('F');
            configureLsfButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (AppEnvironment.isMergeSettings()) {
                        // open settings dialog with active page LsfConfig
                        VivadoSettingsCommand command = (VivadoSettingsCommand) context.findCommand(StandardCommand.SETTINGS);
                        if (command != null && command.isExecutable()) {
                            SettingsDialog dialog = command.createSettingsDialogFor(OutOfContextDialog.this);
                            dialog.setModal(false);
                            dialog.showDialog();
                            dialog.showPage((LsfConfigPanel)dialog.findPageByKey(LsfConfigPanel.getBreadcrumb()));
                        }
                    } else {
                        OptionsDialog dialog = new OptionsDialog(OutOfContextDialog.this);
                        dialog.showSchematicPageIfAllowed();
                        dialog.showDialog();
                    }
                }
            });

            // lsfOptions is detached from ClusterConfManager in both onOk and onCancel.
            lsfOptions = new ClusterConfigPanel(this, context);

            optionsPanel.addComponentRow(0, y, lsfRadio, false);
            // With cluster support the cluster panel takes column 1 in place of the Configure LSF
            // button, and its controls start enabled only if LSF is already selected.
            if (FeatureFlags.isClusterSupported() &&
                lsfOptions != null) {
                optionsPanel.addComponentRow(1, y, lsfOptions, true);
                lsfOptions.setControlsEnabled(lsfRadio.isSelected());
            }
            else {
                optionsPanel.addComponentRow(1, y, configureLsfButton, false);
            }

            optionsPanel.addEmptyRow(2, y++);
        }
        // One listener recomputes every enabled state whichever radio changes.
        OptionsListener optionsListener = new OptionsListener();
        lsfRadio.addActionListener(optionsListener);
        remoteRadio.addActionListener(optionsListener);
        localHostRadio.addActionListener(optionsListener);

        // Restores the last saved choice: LAUNCH_LSF wins over LAUNCH_REMOTELY, and local host is
        // the default. doClick fires the listeners added just above, so the enabled states match
        // the restored choice.
        if (ColorScheme.getInstance().getBoolean("LAUNCH_LSF", false)) {
            lsfRadio.doClick();
        }
        else if (ColorScheme.getInstance().getBoolean("LAUNCH_REMOTELY", false)) {
            remoteRadio.doClick();
        }
        else {
            localHostRadio.doClick();
        }

        optionsPanel.setBorder(new TitledBorder2("Options"));
        return optionsPanel;
    }

    /**
     * Stores the selection as two booleans; choosing remote saves LAUNCH_REMOTELY true and
     * LAUNCH_LSF false, so createOptionsPanel reselects remote next time. Nothing is written off
     * Linux.
     */
    private void saveLaunchOptions() {
        if (AppEnvironment.isLinuxRun()) {
            if (remoteRadio != null) {
                ColorScheme.getInstance().putBoolean("LAUNCH_REMOTELY", remoteRadio.isSelected());
            }
            if (FeatureFlags.isLsfSupported() && lsfRadio != null) {
                ColorScheme.getInstance().putBoolean("LAUNCH_LSF", lsfRadio.isSelected());
                if (FeatureFlags.isClusterSupported() &&
                    lsfOptions != null) {
                    lsfOptions.saveState(ColorScheme.getInstance());
                }
            }
        }
    }

    private List<SrcFile> getSelectedIps() {
        return ipCheckList.getSelectedElements();
    }

    /**
     * The result is every IP minus the checked ones, less read-only IPs that are already off. With
     * A checked, B unchecked and editable, and C read-only and off, it returns [B].
     */
    private ArrayList<SrcFile> getUnselectedIps() {
        ArrayList<SrcFile> unselectedIps = new ArrayList<SrcFile>(ips);
        unselectedIps.removeAll(getSelectedIps());
        
        // Loops over a copy so removing from unselectedIps does not disturb the iteration.
        ImmutableList<SrcFile> ipsCopy = ImmutableList.copyOf(unselectedIps);
        for(SrcFile ip : ipsCopy) {
            CompositeFile source = ip.getCompositeFile();
            // Read-only IP that already skips checkpoint generation needs no change
            if(!source.getGenerateSynthCheckpoint() && source.isSynthCheckpointReadOnly()) {
                unselectedIps.remove(ip);
            }
        }

        return unselectedIps;
    }

    @Override
    public void onCancel() {
        if (lsfOptions != null) {
            ClusterConfManager.getInstance().removeListener(lsfOptions);
        }
        super.onCancel();
    }

    @Override
    public void onOk() {

        //show dialog if anything got unchecked
        if(getUnselectedIps().size() > 0) {
            ConfirmDisableDialog dialog = new ConfirmDisableDialog();
            dialog.showDialog();
            // Cancelling the warning returns before super.onOk, so no options are saved and no
            // settings are applied.
            if(dialog.isCancelled()) {
                return;
            }
        }

        super.onOk();
        saveLaunchOptions();
        if (lsfOptions != null) {
            ClusterConfManager.getInstance().removeListener(lsfOptions);
        }
        jobsPanel.saveJobs();
        // onStart is cleared after it runs, so it fires only once.
        if(onStart != null) {
            onStart.run();
            onStart = null;
        }
        // The progress task does the actual apply; see OutOfContextTask.execute.
        ProgressDialog dialog = new ProgressDialog(this, new OutOfContextTask(context));
        dialog.start();
    }

    /**
     * The jobs count applies only to local runs, and each configure control follows its own radio.
     * The Linux and LSF fields it touches exist because the listener is attached only inside
     * createOptionsPanel.
     */
    private class OptionsListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            jobsPanel.setEnabled(localHostRadio.isSelected());
            if (AppEnvironment.isLinuxRun()) {
                configureHostsButton.setEnabled(remoteRadio.isSelected());
                if (FeatureFlags.isLsfSupported()) {
                    configureLsfButton.setEnabled(lsfRadio.isSelected());
                    lsfOptions.setControlsEnabled(lsfRadio.isSelected());
                }
            }
        }
    }

    private class OutOfContextTask extends MessageDialogBase {
        private OutOfContextTask(ProjectDesignWindow context) {
            super(context);
        }
        @Override
        public String getDialogKey() {
            return "SHOW_CW_MSG_DIALOG_GENERATE";
        }
        @Override
        public String getTitle() {
            return "IP Out-of-Context Options";
        }
        @Override
        public String getMessage() {
            return "Settings IP out-of-context options...";
        }
        /**
         * Reads the check list when the task runs. It turns generation on for the checked IPs and
         * off for the unchecked editable ones of the current project.
         */
        @Override
        public void execute() {
            super.execute();
            DesignActions.setGenerateSynthCheckpoint(context.getProject(), getSelectedIps(), true);
            DesignActions.setGenerateSynthCheckpoint(context.getProject(), getUnselectedIps(), false);
        }

        @Override
        public void onFinished(int exitStatus) {
            // onClose runs once whatever exitStatus is, and is then cleared.
            super.onFinished(exitStatus);
            
            if(onClose != null) {
                onClose.run();
                onClose = null;
            }
        }
    }
    /**
     * Warning shown by onOk before generation is turned off for one or more IPs; onOk stops if it
     * reports cancelled.
     */
    private class ConfirmDisableDialog extends PreferenceConfirmDialog {

        private static final String DISABLE_WARNING_TEXT =
                "Disabling this option will not generate a synthesized checkpoint for the IP for use in implementation. The IP RTL source files will be synthesized and simulated with the top-level design. The port stub files for third party synthesis black box support will not" +
                " be generated. Structural simulation models for third party simulators will also not be generated.";

        private ConfirmDisableDialog() {
            super(OutOfContextDialog.this, JOptionPane.WARNING_MESSAGE, DISABLE_WARNING_TEXT,
                    "CONFIRM_DISABLE_OOC_DIALOG",
                    "Generate Synthesized Checkpoint",
                    false, PAResource2.IPConfigureContextDialog_DISABLING_THIS_OPTION_WILL_NOT_GENERATE);
        }
    }
}
