/*
 * Shows a small dialog with two checkboxes and, on submit, runs generation of ML strategies for
 * one experiment as a background task behind a progress dialog, passing the two checkbox states as
 * flags.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.Insets;

import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.utils.swing.filter.CheckBox;
import ui.views.messages.MessageDialogBase;

public class MlStrategyDialog extends StandardDialog2 {
    private static String TITLE = "Generate ML strategies";
    private FormPanel layoutPanel;
    private CheckBox overwriteCheckBox;
    private CheckBox generatedCheckBox;

    private Component parent;
    private Experiment experiment;

    public MlStrategyDialog(Component parent, Experiment experiment) {
        super(parent, TITLE);
        this.parent = parent;
        this.experiment = experiment;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Include additional QoR suggestions in RQS file.";
    }

    @Override
    protected Component createBodyComponent() {
        // Both checkboxes start unticked and carry no resource key.
        generatedCheckBox = new CheckBox("All GENERATED suggestions ", false, null);
        overwriteCheckBox = new CheckBox("Overwrite strategies ", false, null);
        int row = 0;
        layoutPanel = new FormPanel();
        layoutPanel.addComponentRow(0, row++, generatedCheckBox, true);
        layoutPanel.addComponentRow(0, row, overwriteCheckBox, true);
        FormPanel form = new FormPanel(false, new Insets(3, 0, 0, 0));
        form.addComponentRow(0,0, layoutPanel, true);
        return form;
    }

    @Override
    public void submit() {
        // Runs the standard submit handling before the task starts.
        super.submit();
        MessageDialogBase messageDialog = new MessageDialogBase() {
            @Override
            public String getTaskTitle() {
                return TITLE;
            }

            @Override
            public String getProgressText() {
                return "Generating ML strategies...";
            }

            @Override
            public void runTask() {
                // The checkbox values are read when the task runs, not when it is created.
                super.runTask();
                ExpRunCommands.generateMLStrategies(experiment, generatedCheckBox.isChecked(), overwriteCheckBox.isChecked());
            }
        };
        // The progress dialog runs messageDialog's task with parent as its owner.
        ProgressDialog progressDialog = new ProgressDialog(parent, messageDialog);
        progressDialog.setFailed(true);
        progressDialog.start();
    }
}
