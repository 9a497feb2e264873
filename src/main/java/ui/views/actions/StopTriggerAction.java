package ui.views.actions;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.IlaCoreIterator;
import ui.data.labtools.ProbeMapping;
import ui.data.labtools.ProbeMappingIterator;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.bdcmd.HwCommands;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

/**
 * Stops an ILA core that was previously armed for triggering.
 */
public class StopTriggerAction extends ProjectAwareCommand {

    /**
     * Options for stopUploadIla: ILA_NONE is used by the automatic upload, ILA_ALL by this
     * command.
     */
    static final int ILA_NONE = -1;
    static final int ILA_ALL = 0;

    /**
     * Static so the monitor can call it without a command instance. The dialog belongs to the
     * current project window, not to a particular design window.
     */
    static void stopAndRun(String taskName, ArrayList<String> names,
                           int options, boolean runImmediate) {
        StopTriggerTask task = new StopTriggerTask(taskName, names, options, runImmediate);
        ProgressDialog taskDialog = new ProgressDialog(GuiActions.getCurrentProject(), task);
        taskDialog.enableStartInBackground();
        taskDialog.start();
    }

    private boolean immediate = false;
    /**
     * Suppresses only the "no armed ILAs" warning; the target, core and busy warnings still
     * appear.
     */
    private boolean silent = false;

    /**
     * Constructor.
     *
     * @param designWindow View implementing this command.
     */
    public StopTriggerAction(ProjectDesignWindow designWindow) {
        super(designWindow);
    }

    @Override
    public boolean isVisibleDefault() {
        return projectView.getProjectBase().isDebugMode();
    }

    /**
     * @return  true if a target is open, ILA cores are found and an ILA is selected
     */
    @Override
    public boolean isAvailable() {
        HwTarget target = DeviceUtils.getCurrentTarget();
        return (target != null && target.isOpen() && DeviceUtils.countIlaCores() > 0 && !DeviceUtils.getSelectedIlaNames(projectView.getProjectDataJ()).isEmpty());
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public void run() {
        final String cmdName = getCommandLabel();

        // check that target is configured
        HwTarget target = DeviceUtils.getCurrentTarget();
        if (target == null || !target.isOpen()) {
            String text = "A current target must be opened before executing command: " +
                getCommandLabel();
            HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // check if at least one ILA core is detected
        if (DeviceUtils.countIlaCores() == 0) {
            String text = "No ILA cores detected. You may need to program or refresh the device before executing command: " +
                getCommandLabel();
            HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // build a list of armed/attached ILAs
        ArrayList<String> names = DeviceUtils.getSelectedIlaNames(projectView.getProjectDataJ());
        // Every core is visited, but only selected ones are considered.
        IlaCoreIterator iter = DeviceUtils.getIlaCores();
        ArrayList<String> names2 = new ArrayList<String>();
        boolean isSelectedEnabled = false;

        while (iter.hasNext()) {
            IlaCore core = iter.nextCore();

            // skip ILAs not currently selected
            if (!names.contains(core.getName())) {
                continue;
            }

            // The disabled flag is set before the idle and busy checks, so it stays set even when
            // nothing is stopped. The next auto-retrigger of that ILA is then skipped.
            if (projectView.getHardwareView().isEnabledFlag(core.getName())) {
                isSelectedEnabled = true;
                // flag the enabled ILA as disabled
                projectView.getHardwareView().putDisabledFlag(core.getName(), true);
            }

            // skip idle ILAs; they're not armed
            if ("IDLE".equalsIgnoreCase(core.getStatusText())) {
                continue;
            }

            if (isArmedOrAttached(core)) {
                names2.add(core.getName());
            }
        }

        // The busy check comes after the flags are set. Its warning is left out when a selected
        // ILA had the enabled flag. Stopping passes the immediate setting through as runImmediate.
        if (AppEnvironment.isTaskRunning() || AppEnvironment.isGuiBusy()) {
            // no warning if a selected ILA was flagged as enabled
            if (!isSelectedEnabled) {
                String text = "A background task is running. Please wait until it completes and try again.";
                HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
            }
            return;
        }

        // check that at least one ILA is armed
        if (names2.size() > 0) {
            // stop the ILAs in the background
            stopAndRun(getHandlerName(), names2, ILA_ALL, immediate);
        } else if (!silent) {
            String text = "There are no armed ILAs.";
            HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
        }
    }

    public void setImmediate(boolean trigger) {
        immediate = trigger;
    }

    public void setSilent(boolean flag) {
        silent = flag;
    }

    /**
     * A core counts as attached if an ILA probe uses its netlist name, or if a mapped probe
     * mapping on any device refers to the core.
     */
    private boolean hasAttachedProbe(IlaCore core) {
        ObjectMarkHandler projectData = projectView.getProjectDataJ();
        String coreNetName = core.getNetlistName();

        // check if an ILA debug probe using the core's net name is found
        for (SelectableObject selectedObject : projectData.getAllObjects()) {
            // check if debug probe has a matching net name or a device mapping uses the core
            if (selectedObject instanceof DebugProbe) {
                DebugProbe probe = (DebugProbe)selectedObject;
                if (probe.isIla() && DeviceUtils.getProbeNetName(probe).equals(coreNetName)) {
                    return true;
                }
            } else {
                if (selectedObject instanceof HwDevice) {
                    HwDevice device = (HwDevice)selectedObject;

                    // check each mapping of this device for an ila core
                    ProbeMappingIterator iter2 = device.getProbeMappings();
                    while (iter2.hasNext()) {
                        ProbeMapping mapping = iter2.nextMapping();
                        if (mapping.isMapped()) {
                            if (mapping.getCore() != null) {
                                if (mapping.getCore().equals(core)) {
                                    // the mapping uses this ila core
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Without a project view, no core is treated as armed.
     */
    private boolean isArmedOrAttached(IlaCore core) {
        if (projectView != null) {
            return (projectView.getProjectDataJ().contains(core) || hasAttachedProbe(core));
        }

        return false;
    }

    /**
     * Returns the name of this command, used to map GUI actions to the command class that implements them.
     */
    @Override
    public String getHandlerName() {
        return "StopTrigger";
    }

    protected String getCommandLabel() {
        return CommandId.STOP_TRIGGER.getDisplayName(true);
    }

    /**
     * Static, so it holds no reference to the command that started it.
     */
    private static class StopTriggerTask extends MessageDialogBase {

        private ArrayList<String> names;
        private String title;
        private int muIlaOptions;
        private boolean runImmediate;

        public StopTriggerTask(String title, ArrayList<String> names, int muIlaOptions, boolean runImmediate) {
            this.title = title;
            this.names = names;
            this.muIlaOptions = muIlaOptions;
            this.runImmediate = runImmediate;
        }

        @Override
        public String getTaskTitle() {
            return title;
        }

        @Override
        public String getTaskMessage() {
            return "Stopping trigger";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void runTask() {
            // One command stops the cores and uploads the new waveform data, with the options and
            // immediate flag given at creation.
            TclCommandManager.getCurrentStatus().setDeterminate(false);

            // stop the core, and upload the new waveform data
            HwCommands.stopUploadIla(names, muIlaOptions, null, runImmediate);
        }

        @Override
        public boolean isModal() {
            return false;
        }

        @Override
        public boolean isBlocking() {
            return true;
        }
    }
}
