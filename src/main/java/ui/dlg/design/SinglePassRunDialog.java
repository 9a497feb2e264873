/*
 * Asks for one run name and, on submit, creates a single pass implementation run from the given
 * run by calling ExpRunCommands.executeSinglePassRunScript inside a cancelable background task
 * with a progress dialog. The name is validated before the base submit; a CommandFailedException
 * from the script is caught in the task and shown as an error message.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.newruns.RunTablePanel;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog that creates a single pass implementation run for a run.
 */

public class SinglePassRunDialog extends StandardDialog2 {

    private static String title = "Create Single Pass Implementation Run";
    private ProjectDesignWindow view;
    private Experiment run;
    private ProjectManager fileMgr;
    private ResourceTextField nameField;
    private RecordableLabel nameLabel;
    /**
     * Registry singleton that answers whether a run name is already taken in the project.
     */
    private ExperimentRegistry runManager = ExperimentRegistry.getInstance();
    private RunTablePanel runPanel;
    private TextPanel namePanel;


    public SinglePassRunDialog(ProjectDesignWindow view, Experiment run) {
        super (view.getFrame(), title);
        this.view = view;
        this.run = run;
        fileMgr = this.view.getProjectManager();
        init();
    }

    @Override
    protected String getTitleText() {
        return "Create single pass implementation run for run '" + run.getName() + "'";
    }

    @Override
    protected Component createBodyComponent() {
        // A flow layout keeps the prompt label and the name field on one line.
        namePanel = new TextPanel(new FlowLayout());

        nameLabel = new RecordableLabel();
        nameLabel.setText("Please specify a valid Run name ");
        String labelText = null;
        labelText = "Please specify a valid Run name";
        // The resource key is the field's own label; the visible prompt comes from nameLabel.
        nameField = new ResourceTextField(PaResource.CreateSinglePassImplRunDialog_SPECIFY_VALID_RUN_NAME);
        namePanel.add(nameLabel);
        namePanel.add(nameField);

        return namePanel;
    }

    //This function is used for ResourceTextField(PaResource.CreateSinglePassImplRunDialog_SPECIFY_VALID_RUN_NAME)
    private boolean validateRunName(final String runName) {
        // Checks in order that the name is non-empty, not yet used by a run in the project and
        // legal by StringUtils2.isValidName; the first failure shows its error and returns false.
        boolean valid = false;
        if (runName == null || runName.isEmpty() ) {
            String msg = "Please enter a name for the single pass implementation run.";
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
        // An invalid name ends submit before the dialog closes or any task or progress dialog is
        // created, so the user can correct it.
        if (!validateRunName(nameField.getText()))
            return;
        super.submit();

        MessageDialogBase task = new MessageDialogBase() {

            @Override
            public String getTaskTitle()
            {
                return "Create Run";
            }

            @Override
            public String getTaskMessage()
            {
                return "Creating Single Pass Implementation Run ...";
            }

            @Override
            public void runTask()
            {
                super.runTask();
                try {
                    // The name is read from the field again when the task runs; this is the text
                    // validated in submit.
                    ExpRunCommands.executeSinglePassRunScript(run, nameField.getText());

                } catch (CommandFailedException e) {
                    // Every script failure is shown under the "Invalid Run Name" title, with the
                    // exception message as text.
                    HOptionPane.showTranslated(view.getFrame(), e.getMessage(), "Invalid Run Name", JOptionPane.ERROR_MESSAGE);
                }
            }

            @Override
            public boolean isCancelable() {
                return true;
            }
        };
        // The task is started only after the name passed validation and the base submit ran.
        new ProgressDialog( view.getOwnerWindow(), task, true, false ).start();
    }

}
