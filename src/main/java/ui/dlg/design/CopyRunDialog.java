/*
 * Shows a RunTablePanel set up from a source run, where the user defines one or more new runs, and
 * on submit copies the source run once per table entry inside a cancelable background task. Every
 * name is checked first; then each copy is made with a copy_run Tcl command, with -parent_run
 * added for a non-standalone implementation run whose entry names a synthesis run, and gets the
 * entry's settings through ExpRunCommands.applyRunProperties. The entry selected in the table
 * becomes the current run. Two static helpers ask the user whether to move changed properties to a
 * new run and whether a run may be reset.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.SynthNetlistSpec;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.newruns.RunEntry;
import ui.dlg.newruns.RunTablePanel;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.frmwork.resource.Resource2;

/**
 * Dialog that creates one or more copies of a run.
 */

public class CopyRunDialog extends StandardDialog2 {

    private static String title = "Copy Run";
    private ProjectDesignWindow view;
    private Experiment run;
    private ProjectManager fileMgr;
    /**
     * Registry singleton used for the name check and for finding each copy after it is created.
     */
    private ExperimentRegistry runManager = ExperimentRegistry.getInstance();
    private RunTablePanel runPanel;


    public CopyRunDialog(ProjectDesignWindow view, Experiment run) {
        super (view.getFrame(), title);
        this.view = view;
        this.run = run;
        fileMgr = this.view.getProjectManager();
        init();
    }

    /**
     * Same as the two-argument constructor except that the caller chooses the window title.
     */
    public CopyRunDialog(ProjectDesignWindow view, Experiment run, String title, boolean intoGrid) {
        super (view.getFrame(), title);
        this.view = view;
        this.run = run;
        fileMgr = this.view.getProjectManager();
        init();
    }

    @Override
    protected String getTitleText() {
        // E.g. a synthesis run named synth_1 gives "Create one or more copies of synthesis run
        // 'synth_1'".
        return "Create one or more copies of " + (run.isSynthesis() ? "synthesis" : "implementation") + " run '" + run.getName() + "'";
    }

    @Override
    protected Component createBodyComponent() {
        runPanel = new RunTablePanel(view, run.isSynthesis(), true, false, run);
        runPanel.init();

        // A base size of 900 by 240, passed through scaledDimension before being set as the
        // preferred size.
        Dimension d = ComponentUtils.scaledDimension(900, 240);
        runPanel.setPreferredSize(d);

        return runPanel;
    }

    /**
     * Checks in order that the name is non-empty, not yet used in the project and legal by
     * StringUtils2.isValidName; the first failed check shows its error and returns false, so each
     * bad name gives one message.
     */
    private boolean validateRunName(final String runName) {
        boolean valid = false;
        if (runName == null || runName.isEmpty() ) {
            String msg = "Please enter a name for the copied run.";
            HOptionPane.showTranslated(this, msg, "Run Name", JOptionPane.ERROR_MESSAGE);
        } else {
            Object iconDef = null;
            if (!runManager.isNameAvailable(fileMgr, runName)) {
                String msg = "A run named '" + runName + "' already exists. Please specify a unique name.";
                HOptionPane.showTranslated(view.getFrame(), msg, "Invalid Run Name", JOptionPane.ERROR_MESSAGE);
            } else if (!StringUtils2.isValidName(runName)) {
                String msg = "Illegal name specified for new run: " + runName;
                HOptionPane.showTranslated(view.getFrame(), msg, "Invalid Run Name", JOptionPane.ERROR_MESSAGE);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void submit() {
        // The base submit runs before any name is checked; the checks happen inside the task, so
        // an invalid name is reported from there.
        super.submit();

        MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTaskTitle() {
                return "Copy Run";
            }

            @Override
            public String getTaskMessage() {
                return "Copying Run ...";
            }

            @Override
            public void runTask() {
                super.runTask();
                ArrayList<RunEntry> runs = runPanel.getRuns();
                // Every name is checked before the first copy_run, so one bad name stops the whole
                // batch with no copies made.
                for (RunEntry entry : runs) {
                    if (!validateRunName(entry.m_name))
                        return;
                }
                RunEntry selectedRun = runPanel.getSelectedRun();

                for (RunEntry entry : runs) {
                    /* Create the copy */
                    String msg = "Copying " + run.getName() + " to " + entry.m_name + "...";
                    TclCommandManager.getCurrentStatus().changeStatus(msg);
                    TclCommandManager.getCurrentStatus().setDeterminate(false);

                    //Parent Tcl Command Usage: copy_run -name <arg> -parent_run <arg> <src_run>
                    String extraArgs = "";
                    // Empty unless parentRunOption finds a synthesis parent for this entry.
                    extraArgs = parentRunOption(entry);

                    // E.g. copy_run -name impl_2 [get_runs impl_1] -parent_run synth_1.
                    String copyRunCmd = "copy_run -name " + entry.m_name + " [get_runs " + run.getName() + "] " + extraArgs;
                    TclCommandManager.getInstance().evalAndPrint(copyRunCmd);

                    // Compared by identity with the entry the table reports as selected, so at
                    // most one copy becomes the current run.
                    if (entry == selectedRun)
                        TclCommandManager.getInstance().evalAndPrint("current_run [get_runs " + entry.m_name + "]");

                    // Apply the run properties to the new copy.
                    Experiment copiedRun = ExperimentRegistry.getInstance().findRun(fileMgr, entry.m_name);
                    // The copy is looked up by name after the Tcl command, then receives the
                    // entry's settings, strategy, device and design together with the source run's
                    // description.
                    ExpRunCommands.applyRunProperties(fileMgr, copiedRun, entry.m_name, run.getDescription(),
                            entry.settings, entry.strategy, entry.device,
                            entry.design, null, null, false, false);
                }
            }

            @Override
            public boolean isCancelable() {
                return true;
            }
        };
        new ProgressDialog(view.getOwnerWindow(), task, true, false).start();
    }


    /**
     * Returns "-parent_run <name>" only for an implementation run that is not standalone and whose
     * entry value is a SynthNetlistSpec holding a synthesis run; every other case yields an empty
     * string and the option is left off.
     */
    private String parentRunOption(RunEntry entry) {
        String parentOption = "";
        if (run.isImplementation() && !run.isStandalone()) {
            Object obj = entry.value;
            if (obj instanceof SynthNetlistSpec) {
                SynthNetlistSpec spec = (SynthNetlistSpec)obj;
                if (spec.hasSynthRun()) {
                    parentOption = "-parent_run " + spec.getSynthRun().getName();
                }
            }
        }
        return parentOption;
    }


    /**
     * Asks whether the modified properties of a run should be applied to a new run
     * and, if so, opens the copy dialog.
     *
     * @return false if the user cancelled
     */
    public static boolean promptCreateNewRun(ProjectDesignWindow view, Experiment run, boolean isGoto) {

        final String runName = run.getName();

        String text = "Properties for the " +  (run.isDone() ? "completed" : "running") + " run '" + runName +
                "' have been modified. \nDo you want to preserve the state of '" + runName + "' and apply these changes to a new run?\n";

        String prompt; Resource2 rawPromptString;
        if (run.isDone()) {
            // The resource key follows run.isDone(), matching the completed or running wording of
            // the text above, and is passed to the confirm dialog.
            rawPromptString = PaResource.CopyRunDialog_PROPERTIES_FOR_COMPLETED_RUN_HAVE;
            prompt = "Properties for the completed run have been modified. Do you want to preserve the state of this run and apply these changes to a new run?";
        } else {
            rawPromptString = PaResource.CopyRunDialog_PROPERTIES_FOR_RUNNING_RUN_HAVE;
            prompt = "Properties for the running run have been modified. Do you want to preserve the state of this run and apply these changes to a new run?";
        }

        PreferenceConfirmDialog pcd = new PreferenceConfirmDialog(view.getFrame(),
                3,
                text,
                "PROMPT_CREATE_NEW_RUN",
                "Create New Run",
                true,
                BaseDialog.OptionType.YES_NO_CANCEL_OPTION, rawPromptString);

        // A suppressed prompt returns true at once, without showing this dialog or the copy
        // dialog.
        if (pcd.isPromptSuppressed()) {
            return true;
        }

        pcd.showCentered();
        // An idle result returns false, the cancel case of this method's contract; a halted result
        // opens the copy dialog; any other answer returns true without copying.
        if (pcd.isIdle()) {
            return false;
        }
        if (pcd.isHalted()) {
            // isGoto is passed as the intoGrid argument of the titled constructor.
            CopyRunDialog dialog = new CopyRunDialog(view, run, "Create Run", isGoto);
            dialog.showCentered();
            // Cancelling the copy dialog also counts as cancel and returns false.
            if (dialog.isIdle()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks whether the given run may be reset because the project settings changed. With
     * deleteResults the prompt says that the run's results are deleted from disk.
     *
     * @return true when the user agreed, or when there is no run to reset
     */
    public static boolean confirmRunReset(Component parent, Experiment run, boolean deleteResults) {
        // With no run there is nothing to reset, so the change may go ahead.
        if (run == null) {
            return true;
        }
        String text = "Changing these settings requires the run '" + run.getName() + "' to be reset. OK to reset the run"
                + (deleteResults ? " and delete its results from disk?" : "?");
        // Only the OK button gives true; Cancel or closing the dialog gives false.
        return HOptionPane.showMessageOfType(parent, text, "Reset Run", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
    }
}
