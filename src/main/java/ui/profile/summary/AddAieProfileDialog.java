/*
 * Collects the path of another run summary file, checks it and imports that summary's AI Engine
 * profile report into the current report's data model. The constructor takes the data model from
 * the chart controller's summary, cast to RunSummarySelectable. submit runs validateInput and then
 * importReport, and the dialog closes only when validation passes. validateInput sets
 * runSummaryFile, and findAieReport reads that field, so the import depends on validation having
 * run first.
 */
package ui.profile.summary;

import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.RunSummary;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.SwingUtilities;

import ui.aiengine.session.RunSummarySelectable;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.report.actions.ReportActions;
import ui.utils.check.ExtensionFileFilter;

/**
 * AddAieProfileDialog - dialog to add AI Engine profile data
 */

public class AddAieProfileDialog extends StandardDialog2 {

    private static final String ADD_DIALOG_TITLE = "Add AI Engine Profiling Data";
    
    private static final String RUN_SUMMARY_LABEL = "Run summary file";
    private static final String AIE_PROFILE_LABEL = "AI Engine profiling file";
    
    /**
     * The first entry supplies the required suffix (".run_summary") and is also the chooser
     * filter's extension.
     */
    protected static final String[] RUN_SUMMARY_EXTENSIONS = {"run_summary"};

    protected FilePathField runSummaryField;

    protected ProfileSummaryReport chartController;
    protected RunSummarySelectable dataModel;
    /**
     * Set by validateInput and then read by findAieReport, so it is only meaningful after a
     * validation pass.
     */
    protected File runSummaryFile;
    
    public AddAieProfileDialog(Component parent, ProfileSummaryReport chartController) {
        super(parent, ADD_DIALOG_TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);
        this.chartController = chartController;
        // The cast assumes the controller's summary implements RunSummarySelectable, which
        // provides both the import call and the current run summary file.
        dataModel = (RunSummarySelectable) this.chartController.getSummary();
        init();
    }

    @Override
    protected String getTitleText() {
        return "Add AI Engine profiling data from the specified run summary file.";
    }
    
    protected String getRunSummarySuffix() {
        return "." + RUN_SUMMARY_EXTENSIONS[0];
    }
    
    /**
     * Builds a one-row form with the label in column 0 and the path field in column 1, which fills
     * the row.
     */
    @Override
    protected Component createBodyComponent() {
        int row = 0;
        FormPanel formPanel = createFormPanel();
        ExtensionFileFilter chooserFilter = new ExtensionFileFilter(RUN_SUMMARY_EXTENSIONS, RUN_SUMMARY_LABEL);
        runSummaryField = new FilePathField(formPanel, "Select Run summary file", "", "Guidance Thresholds File", false,
                                Collections.singletonList(chooserFilter), (Resource2) null);
        runSummaryField.setExtensions(RUN_SUMMARY_EXTENSIONS);
        runSummaryField.setColumns3(40);
        runSummaryField.setToolTipText("Specify the run summary file path");
        formPanel.addLabelFor(0, row, RUN_SUMMARY_LABEL + ":", runSummaryField.getEditor(), null);
        formPanel.addComponentRow(1, row, runSummaryField, true);
        return formPanel;
    }

    /**
     * Uses the report found from runSummaryFile as it was left by the last successful
     * validateInput call.
     */
    protected void importReport() {
        Report report = findAieReport();
        // A false result means the model did not import the file, and this is reported as the data
        // already being present. On success the chart controller is discarded later on the event
        // thread, after the current submit finishes.
        if (dataModel.importAieProfile(report.getReportFile())) {
            SwingUtilities.invokeLater(() -> chartController.discard());
        } else {
            String warningMessage = "Specified profiling data is already present.";
            ReportActions.showWarning(warningMessage, ADD_DIALOG_TITLE);
        }
    }

    /**
     * Checks run in order and the first failure sets the message: empty text, the current run
     * summary itself, missing, unreadable or zero-length run summary, then a missing AI Engine
     * report inside it, then a missing, unreadable or empty report file. Any message is shown,
     * focus returns to the path field and the result is false.
     */
    protected boolean validateInput() {
        String warningMessage = "";
        
        String runSummarySuffix = getRunSummarySuffix();
        String runSummaryText = runSummaryField.getResolvedText();
        if (runSummaryText.isEmpty()) {
            warningMessage = "Please specify " + RUN_SUMMARY_LABEL.toLowerCase();
        } else {
            // Adds the suffix to the editor text, so "out/run" becomes "out/run.run_summary".
            if (!runSummaryText.endsWith(runSummarySuffix)) {
                runSummaryField.getEditor().setText(runSummaryText + runSummarySuffix);
            }
            runSummaryFile = runSummaryField.getFile();
            // Adding from the summary that is already open is rejected.
            if (runSummaryFile.equals(dataModel.getRunSummaryFile2())) {
                warningMessage = "Can not add AI Engine profile data from the current run summary.";
            } else if (!runSummaryFile.exists()) {
                warningMessage = RUN_SUMMARY_LABEL + " '" + runSummaryFile.getPath() + "'\ndoes not exist";
            } else if (!runSummaryFile.canRead()) {
                warningMessage = RUN_SUMMARY_LABEL + " '" + runSummaryFile.getPath() + "'\ncan not be read";
            } else if (runSummaryFile.length() == 0) {
                warningMessage = RUN_SUMMARY_LABEL + " '" + runSummaryFile.getPath() + "'\nis empty";
            } else {
                new RunSummary(runSummaryFile.toPath());
                // A null result means the summary lists no report of type AIE_PROFILE.
                Report report = findAieReport();
                if (report != null) {
                    Path reportFile = report.getReportFile();
                    File file = reportFile.toFile();
                    if (!file.exists()) {
                        warningMessage = AIE_PROFILE_LABEL + " '" + reportFile + "'\ndoes not exist";
                    } else if (!file.canRead()){
                        warningMessage = AIE_PROFILE_LABEL + " '" + reportFile + "'\ncan not be read";
                    } else if (file.length() == 0) {
                        warningMessage = AIE_PROFILE_LABEL + " '" + reportFile + "'\nis empty";
                    }
                } else {
                    warningMessage = RUN_SUMMARY_LABEL + " '" + runSummaryFile.getPath() + "'\ndoes not contain AI Engine profiling data";
                }
            }
        }
        
        if (!warningMessage.isEmpty()) {
            ReportActions.showWarning(warningMessage, ADD_DIALOG_TITLE);
            runSummaryField.getEditor().requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Parses the run summary at runSummaryFile each time it is called and returns any one
     * AIE_PROFILE report, or null if there is none.
     */
    private Report findAieReport() {
        RunSummary tmpRunSummary = new RunSummary(runSummaryFile.toPath());
        return tmpRunSummary.getReports().stream()
                .filter(r -> r.getReportType() == Report.ReportType.AIE_PROFILE)
                .findAny().orElse(null);
    }

    @Override
    public void submit() {
        // When validation fails the dialog stays open and nothing is imported.
        if (!validateInput()) {
            return;
        }

        importReport();

        super.submit();
    }
}
