package ui.views.actions;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.chipscope.DebugProbeManager;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.IlaCoreIterator;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.Strings2;
import ui.bdcmd.HwCommands;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware.HardwareView;
import ui.views.hardware.HwUtils;
import ui.views.calibration.DashboardWindowType;
import ui.views.ila.TriggerStateMachinePanel;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageDialogBase;
import ui.views.workspace.HardwareViewManager;

/**
 * Arms the selected ILAs and runs their triggers.
 */
public class RunTriggerAction extends ProjectAwareCommand {

    /**
     * One static timer serves every instance and window, so all monitored ILA names share a single
     * set and at most one polling task runs at a time.
     */
    private static IlaMonitorTimer monitor = new IlaMonitorTimer(); // singleton monitor thread
    /**
     * Read when the retrigger timer fires, not when it is scheduled, so clearing it also drops a
     * retrigger already waiting to run.
     */
    private static boolean retriggerEnabled = true; // for temporarily suspending auto-retrigger

    /**
     * If set to false, monitored ILAs will not automatically be retriggered.
     * @param retriggerEnabled  true to enable auto-retrigger functionality
     */
    public static void setRetriggerEnabled(boolean retriggerEnabled) {
        RunTriggerAction.retriggerEnabled = retriggerEnabled;
    }

    /**
     * Stops monitoring all ILAs and disables auto-retrigger.
     */
    public static void stopMonitoring() {
        // Emptying the set cancels the polling task; auto-retrigger stays off until
        // setRetriggerEnabled(true) is called again.
        monitor.clearNames();
        setRetriggerEnabled(false);
    }

    /**
     * Starts monitoring for trigger status changes.
     */
    public static void startMonitoring(ArrayList<String> names, ProjectDesignWindow designWindow, boolean immediate) {
        // The window and immediate flag are only used if no polling task is running yet; otherwise
        // the names join the existing task, which keeps the values it was created with.
        monitor.addNames(names, designWindow, immediate);
    }

    /**
     * Removes ILAs from monitoring.
     */
    public static void stopMonitoringNames(ArrayList<String> names) {
        monitor.removeNames(names);
    }

    /**
     * Indicates if this is an immediate trigger command or not.
     */
    boolean isImmediate() {
        return false;
    }

    /**
     * Indicates if this command requires only a single ILA.
     */
    boolean requiresSingleIla() {
        return false;
    }

    /**
     * Constructor.
     *
     * @param designWindow View implementing this command.
     */
    public RunTriggerAction(ProjectDesignWindow designWindow) {
        super(designWindow);
    }
    
    @Override
    public boolean isVisibleDefault() {
        return projectView.getProjectBase().isDebugMode();
    }

    /**
     * @return  true if a target is open and an ILA is selected
     */
    @Override
    public boolean isAvailable() {
        // enabled if target is open and an ILA name is selected
        HwTarget target = DeviceUtils.getCurrentTarget();
        return (target != null && target.isOpen() && !DeviceUtils.getSelectedIlaNames(projectView.getProjectDataJ()).isEmpty());
    }

    /**
     * Overrides the selected ILAs for one run() call; empty means the current selection is used.
     */
    private ArrayList<String> pendingNames = new ArrayList<String>();
    /**
     * Passing an empty list runs on the selection, the same as a plain run(). The names are
     * copied, so later changes to the caller's list have no effect.
     */
    public void runForNames(List<String> names) {
        pendingNames.clear();
        for (String name : names) {
            pendingNames.add(name);
        }

        // The task gets its own pruned list, so clearing pendingNames afterwards does not change
        // which ILAs the background task runs.
        run();

        // Emptying the list again makes later plain run() calls use the selection.
        pendingNames.clear();
    }

    @Override
    public void run() {
        final String cmdName = getCommandLabel();

        // check that target is configured
        HwTarget target = DeviceUtils.getCurrentTarget();
        if (target == null || !target.isOpen()) {
            String text = "A current target must be opened before executing the command: " +
                getCommandLabel();
            HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // check if at least one ILA core is detected
        if (DeviceUtils.countIlaCores() == 0) {
            String text = "No ILA cores detected. You may need to program or refresh the device before executing the command: " +
                getCommandLabel();
            HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
            return;
        }

        // check if a debug probes file has been specified
        DebugProbeManager chipScopeModel = project.getChipScopeModel();
        // No probe model means no message at all, unlike the other early returns.
        if (chipScopeModel == null) {
            return;
        }
        if (!chipScopeModel.hasIlaProbe()) {
            String text = "Use the Refresh Device command with a valid Probes (debug_nets.ltx) file before executing the command: " +
                getCommandLabel();
            HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
            return;
        }

        ArrayList<String> names;
        // An empty override list falls back to the selection.
        if (pendingNames.isEmpty()) {
          names = DeviceUtils.getSelectedIlaNames(projectView.getProjectDataJ());
        } else {
          names = pendingNames;
        }

        // if a single ILA is required, then check ILA name size
        if (names.size() > 1 && requiresSingleIla()) {
            // requiresSingleIla() is false here, so this check only applies to subclasses that
            // override it.
            String text = "Select a single ILA before executing the command: " +
                getCommandLabel();
            HOptionPane.showTranslated(projectView.getWindow(), text, cmdName, JOptionPane.WARNING_MESSAGE);
            return;
        }

        //saving unsaved triggers
        IlaCoreIterator iter = DeviceUtils.getIlaCores();
        // Every core is visited, but only those in the run list with unsaved trigger changes get a
        // save prompt. The view path is device, core and segment joined by "/", for example device
        // "d0" and core "ila_1" give "d0/ila_1/" plus the segment. The cast needs the design panel
        // to be a HardwareViewManager and throws otherwise.
        while (iter.hasNext()) {
            IlaCore core = iter.nextCore();
            if (names.contains(core.getName())) {
                if (core.hasUnsavedChanges()) {
                    String viewName =
                        core.getHwDevice().getName() + "/" + core.getName() + "/" + DashboardWindowType.ILA_TRIGGER.getDisplayName();
                    TriggerStateMachinePanel panel =
                        ((HardwareViewManager)projectView.getDesignPanel()).findDashboardPanel(viewName);
                    if (panel != null) {
                        panel.promptSave(false);
                    }
	      }
	    }
	  }

        // prune out non-idle ILAs
        ArrayList<String> names2 = new ArrayList<String>();
        for (String name : names) {
            // Only idle ILAs are armed and run; the status text is compared case-insensitively.
            // Running or waveform-ready ILAs are skipped without a message.
            if ("IDLE".equalsIgnoreCase(DeviceUtils.findCoreByName(name).getStatusText())) {
                names2.add(name);
            }
        }

        if (names2.isEmpty()) {
            return;
        }

        // Arming happens on the calling thread before the background task starts, with recover
        // false.
        armIlas(names2, false);

        // execute arm/run commands in the background
        RunTriggerTask task = new RunTriggerTask(getCommandLabel(), projectView, names2, isImmediate(), requiresSingleIla());
        // The immediate and single-ILA flags come from the overridable methods at this point, so a
        // subclass changes the Tcl run through them.
        ProgressDialog dialog = new ProgressDialog(frame, task);
        dialog.enableStartInBackground();
        dialog.start();
    }

    /**
     * Arms a set of ILAS
     *
     * @param names    Names of ILAS to be armed
     * @param recover  state flag passed on to the trigger state update
     */
    public void armIlas(ArrayList<String> names, boolean recover) {
        if (names != null) {
            for (String name : names) {
                HwUtils.setIlaTriggerState(projectView, name, recover);
            }
        }
    }

    /**
     * Returns the name of this command, used to map GUI actions to the command class that implements them.
     */
    @Override
    public String getHandlerName() {
        return "RunTrigger";
    }

    protected String getCommandLabel() {
        return CommandId.RUN_TRIGGER.getDisplayName(true);
    }

    /**
     * Background task that runs the triggers of the given ILAs.
     */
    private class RunTriggerTask extends MessageDialogBase {
        private ArrayList<String> names;
        private String title;
        private ProjectDesignWindow designWindow;
        private boolean immediate;
        private boolean singleIla;

        public RunTriggerTask(String title, ProjectDesignWindow designWindow, ArrayList<String> names,
                              boolean immediate, boolean singleIla) {
            super(designWindow);
            this.title = title;
            this.names = names;
            this.immediate = immediate;
            this.singleIla = singleIla;
            this.designWindow = designWindow;
        }

        @Override
        public String getTaskTitle() {
            return title;
        }

        @Override
        public String getTaskMessage() {
            return "Running trigger";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void runTask() {
            // Progress is indeterminate because the run command gives no step count.
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            super.runTask();

            HwCommands.runIla(names, immediate, singleIla, null);
        }

        @Override
        public void onStatusChanged(int od) {
            super.onStatusChanged(od);
            // Only multi-ILA runs are monitored for automatic upload and retrigger; single-ILA
            // commands never start monitoring.
            if (od == TaskStatus.STATUS_DONE && !singleIla) {
                startMonitoring(names, designWindow, immediate);
            } else if (od == TaskStatus.STATUS_FAILED && !singleIla) {
                // On failure the stop-trigger command runs on the current selection, not on this
                // task's names. Its "no armed ILAs" warning is suppressed only for this call, so
                // manual stops still warn.
                CommandHandler handler = designWindow.findCommand(CommandId.STOP_TRIGGER);
                if (handler.isExecutable() && handler instanceof StopTriggerAction) {
                    ((StopTriggerAction)handler).setSilent(true);
                    handler.execute();
                    ((StopTriggerAction)handler).setSilent(false);
                }
            }
        }

        @Override
        public void showDialogFor(MainViewManager view, String dialogKey) {
            // show a custom message if there are errors
            if (view != null && messageList != null && messageList.hasErrorMessages()) {
                // The custom dialog only opens when errors were collected; otherwise nothing is
                // shown.
                RunTriggerErrorDialog dlg = new RunTriggerErrorDialog(view.getWindow(), view, getDialogKey(), messageList, dialogKey);
                dlg.showCentered();
            }
        }
    }

    /**
     * Message dialog listing the errors of a trigger run.
     */
    private class RunTriggerErrorDialog extends CmdMessageDialog {

	/**
	 * The message is the title from initCore with its closing html tag removed, then the command
	 * text, a period and a new closing tag, so all of it stays inside one html block.
	 */
	public RunTriggerErrorDialog(Component owner, MainViewManager view, String dlgKey, MessageCollector list, String tclCmd) {
            super(owner, getCommandLabel(), view, dlgKey, list, Strings2.RunTrigger_THERE_WERE_ERROR_MESSAGES);

            String title = "There were error messages";

            addExtraButtons();

            // remove closing html tag
	    this.title = this.title.replace("</html>","");
            this.setMessage(this.title+tclCmd+".</html>");

            hideDontShowAgain();
	}

        @Override
        protected void initCore() {
            // The title ends with " during " so the constructor can append the command text
            // directly.
            String errors = this.buildSummary(true, false);
            this.title = errors+" during ";
        }

        @Override
	protected void addExtraButtons() {
            // Only the cancel button is hidden; the remaining buttons stay.
            cancelButton.setVisible(false);
	}
    }

    /**
     * Timer that periodically checks the monitored ILAs.
     */
    private static class IlaMonitorTimer extends Timer {

        /**
         * This is both the first delay and the period in milliseconds. At a fixed rate,
         * java.util.Timer runs delayed executions back to back to catch up.
         */
        private long periodMillis = 250L;
        private IlaMonitorTask task = null;
        /**
         * A TreeSet collapses duplicate names and rejects null.
         */
        private TreeSet<String> monitoredNames = new TreeSet<String>();

        IlaMonitorTimer() {
            super("hw_ila_monitor");
        }

        /**
         * A cancelled TimerTask cannot be rescheduled, so a new task is created whenever
         * monitoring restarts after the set emptied.
         */
        synchronized void addNames(ArrayList<String> names, ProjectDesignWindow designWindow, boolean immediate) {
            monitoredNames.addAll(names);
            if (!monitoredNames.isEmpty() && task == null) {
                task = new IlaMonitorTask(this, designWindow, immediate);
                scheduleAtFixedRate(task, periodMillis, periodMillis);
            }
        }

        synchronized void clearNames() {
            monitoredNames.clear();
            if (monitoredNames.isEmpty() && task != null) {
                task.cancel();
                task = null;
            }
        }

        synchronized void removeNames(ArrayList<String> names) {
            monitoredNames.removeAll(names);
            if (monitoredNames.isEmpty() && task != null) {
                task.cancel();
                task = null;
            }
        }

        /**
         * A snapshot is taken under the lock so the timer thread can iterate it while other
         * threads add or remove names.
         */
        @SuppressWarnings("unchecked")
        synchronized TreeSet<String> copyNames() {
            return (TreeSet<String>)monitoredNames.clone();
        }
    }

    /**
     * Timer task that uploads waveforms of monitored ILAs that have data ready.
     */
    private static class IlaMonitorTask extends TimerTask {

        private IlaMonitorTimer monitor;
        private ProjectDesignWindow designWindow;
        private boolean immediate;

        IlaMonitorTask(IlaMonitorTimer monitor, ProjectDesignWindow designWindow, boolean immediate) {
            this.monitor = monitor;
            this.designWindow = designWindow;
            this.immediate = immediate;
        }

        /**
         * This runs on the timer thread. It only reads core state and passes the Swing work to the
         * event thread.
         */
        @Override
        public void run() {
            // do nothing if no names are being monitored
            TreeSet<String> names = monitor.copyNames();
            ArrayList<String> waveReady = new ArrayList<String>();
            if (names.isEmpty()) {
                return;
            }

            // check that target is configured
            HwTarget target = DeviceUtils.getCurrentTarget();
            if (target == null || !target.isOpen()) {
                return;
            }

            // build a list of waveform ready ILAs
            IlaCoreIterator iter = DeviceUtils.getIlaCores();
            while (iter.hasNext()) {
                IlaCore core = iter.nextCore();

                // collect the ones that are in the monitor list and have captured data ready
                if (names.contains(core.getName()) && core.isWaveformReady()) {
                    // A core counts only if it is monitored and has captured data ready.
                    waveReady.add(core.getName());
                }
            }

            if (waveReady.size() > 0) {
                // upload the waveform and see if running the trigger again is possible
                uploadAndRetrigger(waveReady, designWindow, immediate);
            }
        }

        /**
         * Names handed over here are only removed from monitoring if the check below passes. If it
         * does not, they stay monitored and are tried again on a later tick, 250 ms apart.
         */
        static void uploadAndRetrigger(final ArrayList<String> names,
                                       final ProjectDesignWindow designWindow,
                                       final boolean immediate) {

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    
                    // skip if a task is running or the hardware view is gone
                    if (AppEnvironment.isTaskRunning() || AppEnvironment.isGuiBusy() || !designWindow.hasViews() || designWindow.getHardwareView() == null) {
                        // When busy, this tick is skipped without any other change.
                        return;
                    }

                    // stop monitoring this ILA
                    stopMonitoringNames(names);

                    // stop the trigger and upload the waveform data in the background
                    StopTriggerAction.stopAndRun("Upload Waveform", names, StopTriggerAction.ILA_NONE, false);

                    // see if we can automatically restart the trigger now
                    final ArrayList<String> retriggerNames = new ArrayList<String>();
                    // Monitoring for these names stops before the upload is queued, so later ticks
                    // do not queue another upload of the same ILAs. The upload uses ILA_NONE
                    // options and no immediate run.
                    HardwareView hardwareView = designWindow.getHardwareView();
                    for (String name : names) {
                        // Only ILAs with the enabled flag are retrigger candidates. A disabled
                        // flag, set by a manual stop, cancels exactly one retrigger and is then
                        // cleared.
                        if (hardwareView.isEnabledFlag(name)) {
                            // ILAs flagged as disabled are not retriggered; clear the flag
                            if (hardwareView.isDisabledFlag(name)) {
                                hardwareView.putDisabledFlag(name, false);
                            } else {
                                retriggerNames.add(name);
                            }
                        }
                    }

                    if (!retriggerNames.isEmpty()) {
                        // The 3000 value is passed unchanged to ActionTimer; the waiting names are
                        // fixed when the timer is created.
                        new ActionTimer(3000, true, "Retrigger") {
                            @Override
                            public void timerActionPerformed() {

                                // only retrigger if no task is running, the retrigger option is set,
                                // and if we still have our view
                                if (!AppEnvironment.isTaskRunning()) {
                                    // While any task, including the upload just queued, is
                                    // running, this firing does nothing and does not call stop().
                                    if (retriggerEnabled) {
                                        if (!designWindow.hasViews() || designWindow.getHardwareView() == null) {
                                            return;
                                        }
                                        // Which command runs depends on the immediate flag the
                                        // polling task was created with. runForNames limits the
                                        // run to these ILAs, and run() still skips any that are
                                        // not idle.
                                        CommandHandler handler = designWindow.findCommand(immediate ? CommandId.TRIGGER_IMMEDIATE : CommandId.RUN_TRIGGER);
                                        if (handler instanceof RunTriggerAction) {
                                            ((RunTriggerAction)handler).runForNames(retriggerNames);
                                        }
                                    }
                                    // Reached whether or not a retrigger was started, as long as
                                    // no task was running.
                                    stop();
                                }
                            }
                        };
                    }
                }
            });
        }
    }
}
