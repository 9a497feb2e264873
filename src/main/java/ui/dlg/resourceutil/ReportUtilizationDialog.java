/*
 * Collects a results name, optional output-file settings and a tab preference, then runs the
 * resource utilization report as a task. submit() saves the tab preference and starts a
 * ResultsTask in a ProgressDialog. The task's constructor settles the final results name and, when
 * the preference is off, remembers the last existing report. execute() passes the name, file path
 * and append flag to CommandExecutor.reportUtilization. onTaskEnded() removes the remembered
 * report unless the run failed.
 */
package ui.dlg.resourceutil;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JLabel;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.common.TaskStatus;
import ui.data.reports.Report2;
import ui.data.reports.ResultsStore;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.timing.ReportOutputPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;
import ui.views.utilization.UtilizationResultsView;

/**
 * Display the Report resource utilization dialog
 */
public class ReportUtilizationDialog extends StandardDialog2 {

    private HtmlTextPanel settingsPanel;

    private FilePathField outputFileChooser;

    private FloorplanView view;
    private ResultsStore resultsStore;

    private ResourceTextField resultsNameField;

    private CheckBox saveToFileCheckBox;

    /** "Open in a new tab" checkbox */
    private CheckBox openInTabCheckBox;
    /** option for appending the output */
    private ResourceRadioButton stampOutputCheckBox;

    /** panel of output file and the options */
    private ReportOutputPanel outputPanel;

    public ReportUtilizationDialog(FloorplanView view) {
        super(view.getParentFrame(), CommandId.RESOURCE_UTILIZATION.getDisplayName(true));
        this.view = view;
        resultsStore = new ResultsStore(view.getDesign());
        init();
    }

    @Override
    protected void init() {
        super.init();
        getContentPane();
        setOkOnRestore(true);
    }

    @Override
    protected String getTitleText() {
        return "Report resource utilization.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel bodyPanel = new FormPanel(false);

        int col = 0;
        int row = 0;

        JLabel resultsNameLabel;

        bodyPanel.addComponentRow(col, row, resultsNameLabel = new RecordableLabel("Results name:", 10), false);

        // The user can change this default name, and ResultsTask may add a numeric suffix to it
        // before running.
        String defaultResultName = resultsStore.getDefaultName(view.getDesign());
        String str = "Results name";
        resultsNameField = new ResourceTextField(defaultResultName, Strings2.ReportUtilizationDialog_RESULTS_NAME);

        resultsNameField.setColumns(15);
        resultsNameLabel.setLabelFor(resultsNameField);
        resultsNameLabel.setDisplayedMnemonic('N');

        bodyPanel.addComponentRow(col + 1, row, resultsNameField, true);
        row++;

        outputPanel = new ReportOutputPanel(view);
        outputPanel.setBorder(ComponentUtils.createEmptyBorder());
        bodyPanel.addComponentRow(col, row, outputPanel, true);
        // The checkbox, file chooser and append button belong to the output panel; the dialog
        // keeps references to them so ResultsTask.execute() can read their state later.
        saveToFileCheckBox = outputPanel.getFileCheckBox();
        outputFileChooser = outputPanel.getFileChooser();
        outputFileChooser.setTitle("Select output file for resource utilization results");
        // The chooser starts at the session output directory joined with the fixed file name
        // utilization_report.txt.
        outputFileChooser.setInitialDirectory(view.getSession().getOutputDirectory() + FileUtils3.FILE_SEPARATOR + "utilization_report.txt");
        stampOutputCheckBox = outputPanel.getAppendButton();
        row++;
        Component c = Box.createVerticalGlue();
        bodyPanel.addComponentRow(col, row, c, true);
        row++;
        // The initial state comes from the saved preference under getSettingsKey(), and is true
        // when none is saved; submit() writes it back.
        openInTabCheckBox = new CheckBox("Open in a new tab", ColorScheme.getInstance().getBoolean(getSettingsKey(), true),
                Strings2.ReportUtilizationDialog_OPEN_IN_NEW_TAB);
        openInTabCheckBox.setMnemonic('B');
        bodyPanel.addComponentRow(col, row, openInTabCheckBox, true);
        // Enables the file chooser only when saving to a file is selected; it runs once here,
        // after both references are set.
        updateOutputFileEnabled();
        return bodyPanel;
    }

    @Override
    public void submit() {
        // The preference is saved before the task is created because the ResultsTask constructor
        // reads it back from ColorScheme, not from the checkbox, to decide whether to replace the
        // last report.
        ColorScheme.getInstance().setBoolean(getSettingsKey(), openInTabCheckBox.isSelected());
        super.submit();
        ResultsTask resultsTask = new ResultsTask();
        new ProgressDialog(view.getParentFrame(), resultsTask).start();
    }

    private void updateOutputFileEnabled() {
        if (outputFileChooser != null) {
            outputFileChooser.setEnabled(saveToFileCheckBox.isSelected());
        }
    }

    /**
     * The key is derived from the dialog title, so any dialog with the same title shares it.
     */
    protected String getSettingsKey() {
        return LayoutOpenUtils.newTabPreferenceKey(getTitle());
    }

    private class ResultsTask extends MessageDialogBase {
        private Report2 existingResult = null;
        ResultsTask() {
            // removeExisting is true when "Open in a new tab" was turned off, meaning the new run
            // replaces the last report instead of adding one.
            boolean removeExisting = !ColorScheme.getInstance().getBoolean(getSettingsKey(), true);
            String name = resultsNameField.getText();
            // If the name is taken and the old report is kept, counter suffixes are tried until
            // one is free: with "util" and "util(1)" taken, the result is "util(2)". If the old
            // report will be replaced, the name is kept unchanged.
            if (resultsNameExists(name)) {
                if (!removeExisting) {
                    String base = name;
                    int counter = 1;
                    while (resultsNameExists(name)) {
                        name = base + "(" + counter + ")";
                        counter++;
                    }
                }
                // The final name is written back into the field because execute() reads the name
                // from the field.
                if (!resultsNameField.getText().equals(name)) {
                    resultsNameField.setText(name);
                }
            }
            if (removeExisting) {
                final UtilizationResultsView results = view.getUtilizationResults();
                existingResult = results != null ? results.getLastReport() : null;
            }
        }

        private boolean resultsNameExists(String name) {
            // Each call checks a new ResultsStore for the design rather than the dialog's
            // resultsStore field.
            return (new ResultsStore(view.getDesign())).containsName(name);
        }

        @Override
        public String getTaskName() {
            return getTitle();
        }

        @Override
        public String getTaskDescription() {
            return CommandId.RESOURCE_UTILIZATION.getLabel() + "...";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void execute() {
            final TaskStatus status = TclCommandManager.getCurrentStatus();
            int result = 0;
            String name = resultsNameField.getText();
            boolean append = false;

            // The path stays empty unless saving is selected, and append is honored only when the
            // chosen path is not empty.
            String sStampFile = "";
            if (saveToFileCheckBox != null && saveToFileCheckBox.isSelected()) {
                sStampFile = outputFileChooser.getPath();
                if (StringUtils2.isNotEmpty(sStampFile)) append = stampOutputCheckBox.isSelected();
            }

            // An empty name skips the command, which leaves result at 0 so the task reports done,
            // and clears existingResult so no report is removed.
            if (StringUtils2.isNotEmpty(name)) result = CommandExecutor.reportUtilization(view.getSession(), view.getDesign(), name, sStampFile, append);
            else existingResult = null;
            status.setState(result != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }

        @Override
        public void onTaskEnded(int status) {
            // The old report is removed only after a run that did not fail; the reference is then
            // cleared so a repeated call removes nothing.
            if (status != TaskStatus.STATUS_FAILED && existingResult != null) view.getUtilizationResults().removeReport(existingResult);
            existingResult = null;
        }

        @Override
        public boolean showsProgress() {
            return true;
        }

        @Override
        public boolean isBackground() {
            return false;
        }
    }

}
