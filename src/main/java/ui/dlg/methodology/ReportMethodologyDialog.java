/*
 * Collects options for a methodology report, checks them, and runs the report as a
 * ReportMethodologyTask inside a ProgressDialog. The options are a results name, an optional
 * interactive report file, an optional text output file with append or overwrite, waiver handling,
 * the rules to check, and whether results open in a new tab. createBodyComponent builds the form.
 * Its check boxes switch their file fields on and off through updateEnabledStates. showCentered
 * resets the default results name each time before showing. submit validates the name and the rule
 * choice, stores the new-tab preference in ColorScheme, and reads it back to decide tab reuse. The
 * task then reports, and on finishing either closes the tab it replaces or announces that no
 * violations were found.
 */
package ui.dlg.methodology;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.DrcReporter;
import ui.data.common.TaskStatus;
import ui.data.drc.DrcReport;
import ui.data.drc.DrcRule;
import ui.data.drc.MethodologyChecker;
import ui.data.drc.RuleSelection;
import ui.dlg.timing.ReportOutputPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.drc.ViolationSpecPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.tcl.TclUtils;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.drc.DrcResultsView;
import ui.views.messages.MessageDialogBase;

public class ReportMethodologyDialog extends StandardDialog2 {
    private FilePathField outputFile;
    private ProjectDesignWindow designView;
    private MethodologyChecker methodologyChecker;
    private ResourceTextField resultsName;
    private CheckBox outputFileCheck, interactiveReportCheck;
    private FilePathField interactiveReportFile;
    private ViolationSpecPanel ruleList;
    private CheckBox openInTabCheck;
    private FormPanel waiverPanel;
    private ResourceRadioButton applyWaiversButton, ignoreWaiversButton;
    private CheckBox waivedOnlyCheck;
    private ResourceRadioButton overwriteCheck;
    private ReportOutputPanel outputPanel;
    /**
     * designView and methodologyChecker are assigned before init() because createBodyComponent
     * reads both.
     */
    public ReportMethodologyDialog(ProjectDesignWindow designView) {
        super(designView.getWindow(), CommandId.REPORT_METHODOLOGY.getDisplayName(true));
        this.designView = designView;
        methodologyChecker = MethodologyChecker.getInstance();
        init();
    }

    @Override
    protected void init() {
        super.init();

        Container c = this.getContentPane();
        Dimension d = c.getPreferredSize();

        // Only the width is fixed, at 400 scaled for the display; the preferred height is kept.
        d.width = ComponentUtils.scaleFloat(400);
        c.setPreferredSize(d);

        setOkOnRestore(true);
    }

    public void refreshResults() {
        // The null check covers calls made before the body exists; otherwise the name is reset to
        // the current default for the project.
        if (resultsName != null) {
            String newPath = MethodologyChecker.getInstance().getDefaultResultsName(designView.getProject(), designView
                    .getProjectData());
            resultsName.setText(newPath);
        }
        waiverPanel.setVisible(AppEnvironment.isAlwaysTrueO());
    }

    @Override
    protected String getTitleText() {
        return "Check the design for compliance to the UltraFast Design Methodology.";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel panel = createContentPanel();

        FormPanel topForm = new FormPanel(false);
        // The row counter is not advanced after the interactive check box, so the check box
        // (column 0) and its file field (column 1) share one row.
        int row = 0;
        String defResultsName = methodologyChecker.getDefaultResultsName(designView.getProject(), designView
                .getProjectData());
        resultsName = topForm.addTextFieldWithLabel(0, row++, "Results name: ", defResultsName,
                Strings2.ReportMethodologyDialog_RESULTS_NAME, true, true);
        // interactive report file; the check box and the file field share one row
        interactiveReportCheck = new CheckBox("Interactive report file: ", false,
                Strings2.ReportMethodologyDialog_INTERACTIVE_REPORT_FILE);
        interactiveReportCheck.setMnemonic('I');
        topForm.addComponentRow(0, row, interactiveReportCheck, false);
        Descriptions.currentDescription = "Select interactive report file for methodology results";
        interactiveReportFile = new FilePathField(this, getTitle(), "RPX Files", true,
                FileFilters.getRpxExtensions(), Strings2.ReportMethodologyDialog_INTERACTIVE_REPORT_FILE);
        // The starting path is the project directory, a separator, the default results name, a dot
        // and the first RPX extension; for directory /p and name r1 that is /p/r1 plus the
        // extension.
        interactiveReportFile.setInitialDirectory(designView.getProject().getDirectory() + FileUtils3.fileSeparator
                + defResultsName + "." + FileFilters.getRpxExtensions()[0]);
        // Toggling the check box re-runs updateEnabledStates, so the file field follows it.
        interactiveReportCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateEnabledStates();
            }
        });
        topForm.addComponentRow(1, row++, interactiveReportFile, true);

        outputPanel = new ReportOutputPanel(designView);
        outputPanel.setBorder(ComponentUtils.createEmptyBorder());
        topForm.addComponentRow(0, row++, outputPanel, true);
        // These fields point at components owned by outputPanel rather than new widgets.
        outputFileCheck = outputPanel.getFileCheckBox();
        outputFile = outputPanel.getFileChooser();
        outputFile.setInitialDirectory(designView.getProject().getDirectory() + FileUtils3.fileSeparator
                + "methodology_report.txt");
        outputFile.setTitle("Select output file for methodology results");
        // overwriteCheck holds the panel's append button; selected means append, which is why
        // submit negates it for overWrite.
        overwriteCheck = outputPanel.getAppendButton();

        waiverPanel = new FormPanel(false);
        ButtonGroup bg = new ButtonGroup();
        // Both radios share one ButtonGroup, so exactly one is selected; the waived-only box is
        // enabled under Apply and disabled under Ignore.
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (applyWaiversButton.isSelected()) {
                    waivedOnlyCheck.setEnabled(true);
                } else if (ignoreWaiversButton.isSelected()) {
                    waivedOnlyCheck.setEnabled(false);
                }
            }
        };
        applyWaiversButton = new ResourceRadioButton("Apply waivers", bg, true,
                Strings2.ReportMethodologyDialog_APPLY_WAIVERS);
        applyWaiversButton.addActionListener(l);
        ignoreWaiversButton = new ResourceRadioButton("Ignore all waivers", bg, false,
                Strings2.ReportMethodologyDialog_IGNORE_ALL_WAIVERS);
        ignoreWaiversButton.addActionListener(l);
        String buttonText = "Show waived violations";
        waivedOnlyCheck = new CheckBox("Report only waived violations", false,
                Strings2.ReportMethodologyDialog_SHOW_WAIVED_VIOLATIONS);
        // The 20-pixel left inset shows the box as a child of the Apply option placed above it.
        waivedOnlyCheck.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 20, 0, 0));
        waiverPanel.setBorder(new TitledBorder2("Waivers"));
        // Rows run in order: Apply, then waived-only, then Ignore.
        waiverPanel.addComponentRow(0, 1, applyWaiversButton, true);
        waiverPanel.addComponentRow(0, 2, waivedOnlyCheck, true);
        waiverPanel.addComponentRow(0, 3, ignoreWaiversButton, true);
        topForm.addComponentRow(0, row++, waiverPanel, true);

        panel.add(topForm, BorderLayout.NORTH);

        // The rule panel gets a one-element list holding only the methodology name.
        Vector rules = new Vector();
        rules.add(DrcReporter.getMethodologyName());

        ruleList = new ViolationSpecPanel(designView, rules, true);

        panel.add(ruleList, BorderLayout.CENTER);

        FormPanel bottomFormPanel = new FormPanel(false);

        // The initial state comes from the stored setting under the title-based key, defaulting to
        // true.
        openInTabCheck = bottomFormPanel.addCheckBox(0, row, "Open in a new tab", ColorScheme.getInstance()
                .getBooleanSetting(getPreferenceKey(), true),
                Strings2.ReportMethodologyDialog_OPEN_IN_NEW_TAB, true, true);

        openInTabCheck.setMnemonic('B');

        panel.add(bottomFormPanel, BorderLayout.SOUTH);

        // Brings the file fields in line with their check boxes' starting states before the dialog
        // is shown.
        updateEnabledStates();

        return panel;
    }

    @Override
    public void submit() {
        // An invalid results name stops submission and leaves the dialog open.
        if (!validateInput()) return;

        List selectedRules = null;

        selectedRules = ruleList.getSelectedRules();

        int loadedRules = ruleList.getLoadedRules().size();

        // An empty selection is rejected only when rules are loaded; with zero loaded rules it
        // passes, and the task sees all rules as selected (0 equals 0).
        if (selectedRules.isEmpty() && loadedRules > 0) {
            HOptionPane.showTranslated(this, "Please choose at least one of the rule.", this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        //
        // save preferences
        //
        if (openInTabCheck != null) {
            ColorScheme.getInstance().setBooleanSetting(getPreferenceKey(), openInTabCheck.isSelected());
        }

        super.submit();

        // outFile stays empty when output is unchecked; overWrite is true only for a checked,
        // non-empty path while append is not selected.
        boolean overWrite = false;
        String outFile = "";
        if (outputFileCheck != null && outputFileCheck.isSelected()) {
            outFile = outputFile.getResolvedText();
            if (StringUtils2.isNotEmpty(outFile)) overWrite = !overwriteCheck.isSelected();
        }

        String interactiveRpx = "";
        if (interactiveReportCheck != null && interactiveReportCheck.isSelected())
            interactiveRpx = interactiveReportFile.getResolvedText();

        // Tabs are reused exactly when "Open in a new tab" is unchecked.
        boolean reuseTab = !ColorScheme.getInstance().getBooleanSetting(getPreferenceKey(), true);

        // Waived-only is passed as true only when checked and waivers are not ignored; checked
        // together with Ignore gives false.
        ReportMethodologyTask pt = new ReportMethodologyTask(designView, this.resultsName.getText(), outFile,
                interactiveRpx, selectedRules, loadedRules, reuseTab,
                waivedOnlyCheck.isChecked() && !ignoreWaiversButton.isSelected(),
                ignoreWaiversButton.isSelected(), overWrite);
        new ProgressDialog(designView.getWindow(), pt).start();
        super.submit();
    }

    private boolean validateInput() {
        // Before the body is built there is no name to check, so validation passes.
        if (resultsName == null) return true;
        String errorMessage = null;
        String name = resultsName.getText();
        if (!StringUtils2.isNotEmpty(name)) {
            errorMessage = "Please specify a name for the results set";

        } else {
            StringBuffer errorbuf = new StringBuffer();
            // checkObjectName writes its reason into errorbuf, which becomes the message shown.
            if (!TclUtils.checkObjectName(name, errorbuf)) {
                errorMessage = errorbuf.toString();
            }
        }

        // Both error cases share this one display-and-reject path.
        if (StringUtils2.isNotEmpty(errorMessage)) {
            HOptionPane.showTranslated(this, errorMessage, this.getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    private void updateEnabledStates() {
        // Each file field is enabled only while its check box is selected.
        if (outputFile != null) {
            outputFile.setEnabled(outputFileCheck.isSelected());
        }
        if (interactiveReportFile != null) {
            interactiveReportFile.setEnabled(interactiveReportCheck.isSelected());
        }
    }

    @Override
    public void showCentered() {
        // Refreshing first means the dialog always opens with the current default name and
        // recomputed waiver-panel visibility.
        refreshResults();
        super.showCentered();
    }

    protected String getPreferenceKey() {
        // The key is derived from the dialog title, so reading the initial check-box state and
        // saving it use the same setting.
        return LayoutOpenUtils.newTabPreferenceKey(getTitle());
    }

    /**
     * Task that runs the methodology report and shows its results when done.
     */
    private static class ReportMethodologyTask extends MessageDialogBase {
        private final ProjectDesignWindow designView;
        private final String resultsName;
        private final String outputPath;
        private final List<DrcRule> rules;
        private final String interactiveReportPath;
        /**
         * When reusing tabs, this holds the results view's last tab captured at construction; it
         * is closed after a run with violations and cleared in onFinished.
         */
        private Component parentComponent;
        private boolean reportWaivedOnly;
        private boolean ignoreWaivers;
        private boolean allRulesSelected;
        private boolean overwriteOutput;

        public ReportMethodologyTask(ProjectDesignWindow designView, String resultsName, String outputPath,
                String interactiveReportPath, List<DrcRule> rules, int numLoadedRules, 
                boolean reuseTab, boolean reportWaivedOnly, boolean ignoreWaivers, boolean overwriteOutput) {
            super(designView);
            this.designView = designView;
            this.outputPath = outputPath;
            this.interactiveReportPath = interactiveReportPath;
            this.parentComponent = null;
            this.rules = rules;
            // All rules count as selected when the selected size equals the loaded count; 5 of 5
            // gives true, which leaves the RuleSelection empty in runTask.
            this.allRulesSelected = (this.rules.size() == numLoadedRules);
            this.resultsName = resultsName;
            this.reportWaivedOnly = reportWaivedOnly;
            this.ignoreWaivers = ignoreWaivers;
            this.overwriteOutput = overwriteOutput;
            if (reuseTab) {
                DrcResultsView view = this.designView.getMethodologyResultsView();
                this.parentComponent = (view != null) ? view.getLastTab() : null;
            }
        }

        @Override
        public String getName() {
            return CommandId.REPORT_METHODOLOGY.getDisplayName(true);
        }

        @Override
        public String getRunningMessage() {
            return "Running Report Methodology...";
        }

        /**
         * The task cannot be cancelled, repeated or sent to the background.
         */
        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void runTask() {
            DrcReporter drcReporter = new DrcReporter();
            RuleSelection ruleSpec = new RuleSelection();
            // An empty RuleSelection is used when every rule is chosen; otherwise only the
            // selected rules are added.
            if (!allRulesSelected) {
               for (DrcRule rule : rules) {
                        ruleSpec.add(rule); // restrict added rules to only those selected
                }
            }
            drcReporter.reportMethodology(designView, resultsName, outputPath, ruleSpec, interactiveReportPath,
                    reportWaivedOnly, ignoreWaivers, overwriteOutput);
        }

        @Override
        public void onFinished(int status) {
            // Any status other than failed goes on to check the stored results.
            if (status != TaskStatus.STATUS_FAILED) {
                boolean bNoViolationFound = true;
                DrcReport methodologyResults = MethodologyChecker.getInstance().findResults(resultsName,
                        designView.getProjectData(), true);
                if (methodologyResults != null) {
                    int checkCnt = methodologyResults.getViolationCount();
                    // A non-zero violation count closes the remembered tab, if there is one and
                    // the view still exists.
                    if (checkCnt != 0) {
                        if (parentComponent != null) {
                            DrcResultsView view = designView.getMethodologyResultsView();
                            if (view != null) {
                                view.closeComponentTab(parentComponent);
                            }
                        }
                        bNoViolationFound = false;
                    }
                }
                // The message appears when no results set is found or its violation count is zero.
                if (bNoViolationFound) {
                    HOptionPane.showTranslated(designView.getWindow(), "No Violations Found.",
                            "Report Methodology", JOptionPane.INFORMATION_MESSAGE);
                }
            }
            // The tab reference is dropped whatever the status, so the finished task holds no
            // component.
            parentComponent = null;
        }

        @Override
        public boolean isRepeatable() {
            return false;
        }

        @Override
        public boolean isBackgroundAllowed() {
            return false;
        }

    }

}
