/*
 * A Swing dialog that gathers the settings for a simultaneous switching noise (SSN) analysis and
 * then runs it: a results name, an optional output file with its format and overwrite choice, a
 * phase flag, and whether to open the results in a new tab. The form is built in
 * createBodyComponent. submit checks the name, normalises the file extension, stores the tab
 * preference and hands a RunNoiseTask to a ProgressDialog. The task's constructor makes the
 * results name unique or picks an open tree view to reuse, execute calls SsnCommands.runSsn, and
 * onFinished adds a panel. Each place that consults SsnSupport throws IllegalStateException for an
 * unsupported device family.
 */
package ui.dlg.noise;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.bdcmd.SsnCommands;
import ui.data.ssn.SsnSupport;
import ui.dlg.timing.ReportOutputPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ssn.SsnResultsView;
import ui.views.ssn.SsnTreeView;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

/**
 * Modal form whose controls are shared between the form builder, the item listeners, submit and
 * the inner task, which reads them directly when it runs.
 */
public class ReportNoiseDialog extends StandardDialog2 {
    public final static String TITLE = "Report Noise";
    private FilePathField outputFileChooser;
    private FloorplanView view;
    private ResourceTextField resultsNameField;
    private CheckBox saveToFileCheckBox, openInNewTabCheckBox;
    private ResourceRadioButton htmlRadio, csvRadio, txtRadio;
    private JLabel formatLabel;
    private CheckBox phaseCheckBox;
    
    /**
     * Taken from ReportOutputPanel and assigned only inside the supported-family branch of
     * createBodyComponent, like the three format radios.
     */
    private ResourceRadioButton outputLabel;
    private ResourceRadioButton overwriteCheckBox;
        
    public ReportNoiseDialog(FloorplanView view) {
        super(view.getFrame(), TITLE);
        this.view = view;
        init();
        setOkOnRestore(true);
    }
    @Override
    protected String getTitleText() {
        return "Generate an analysis of simultaneous switching noise (SSN) for the current package and pinout.";
    }
    
    /**
     * Asks SsnSupport for the design's default results name. For an unsupported family it throws,
     * so both showCentered and the form builder fail instead of proposing a name.
     */
    private String defaultResultsName() {
        if (SsnSupport.getInstance().isSupported(view.getDeviceFamily())) {
            return SsnSupport.getInstance().getDefaultResultsName(view.getDesign());
        }
        else {
            throw new IllegalStateException("SSN for V6 is no longer supported");
        }
    }
    /**
     * Resets the name field each time the dialog is shown, so a reopened dialog proposes the
     * current default rather than the last typed name. The null check skips this when the form has
     * not been built yet.
     */
    @Override
    public void showCentered() {
        if (resultsNameField != null) {
            String defaultName = defaultResultsName();
            resultsNameField.setText(defaultName);
        }
        super.showCentered();
    }
    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel(false);
        int row = 0;

        {
            JLabel label;
            form.addComponentRow(0, row, label = new RecordableLabel("Results name:", SwingConstants.LEADING), false);
            String resultsLabelText = "Results name";
            String defaultName = defaultResultsName();
            resultsNameField = new ResourceTextField(defaultName, Strings2.ReportNoiseDialog_RESULTS_NAME);
            // Linking the label to the field lets the 'n' mnemonic move focus into the name field.
            label.setLabelFor(resultsNameField);
            label.setDisplayedMnemonic('n');
            
            form.addComponentRow(1, row, resultsNameField, true);
            row++;
        }

        // The panel is used only as a source of ready-made controls. Its checkbox, chooser and
        // option buttons are placed into this form one by one, and the panel itself is never
        // added.
        ReportOutputPanel reportPanel = new ReportOutputPanel(view);
        {
            saveToFileCheckBox = reportPanel.getSaveToFileCheckBox();
            saveToFileCheckBox.setMnemonic('E');
            form.addComponentRow(0, row, saveToFileCheckBox, false);

            String chooserTitle = "Select output file for simultaneous switching noise (SSN) analysis results";
            String[] extensions = new String[] {"csv", "htm", "txt"};
            outputFileChooser = reportPanel.getFileChooser();
            outputFileChooser.setExtensions(extensions);
            outputFileChooser.setTitle(chooserTitle);
            // Proposes an "ssn_report" subfolder of the session's output directory as the
            // chooser's starting point.
            outputFileChooser.setInitialDirectory(view.getSession().getOutputDirectory() + FileUtils3.SEPARATOR + "ssn_report"); //$NON-NLS-1$
            
            // Keeps the path chooser enabled only while saving to a file is checked; the same sync
            // runs once at the end of the builder.
            saveToFileCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    updateFileChooserEnabled();
                }
            });

            form.addComponentRow(1, row, outputFileChooser, true);
            row++;
        }
        // The format radios and the output/overwrite buttons exist only for supported families;
        // execute null-checks the radios for this reason.
        if (SsnSupport.getInstance().isSupported(view.getDeviceFamily())) {

            {
                form.addComponentRow(1, row, formatLabel = new RecordableLabel("Output file format:", SwingConstants.LEADING), false);

                JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

                String csvDescription = "Comma-separated values (.csv)";
                panel.add(csvRadio = new ResourceRadioButton("CSV", true, Strings2.ReportNoiseDialog_COMMA_SEPARATED_VALUES));

                String htmlDescription = "Hyper Text Markup Language (.html or .htm)";
                panel.add(htmlRadio = new ResourceRadioButton("HTML", false, Strings2.ReportNoiseDialog_HYPER_TEXT_MARKUP_LANGUAGE));

                String txtDescription = "Plain text (.txt)";
                panel.add(txtRadio = new ResourceRadioButton("TXT", false, Strings2.ReportNoiseDialog_PLAIN_TEXT));

                form.addComponentRow(2, row, panel, true);

                // Combine the states so that only one is possible.
                ButtonGroup group = new ButtonGroup();
                group.add(csvRadio);
                group.add(htmlRadio);
                group.add(txtRadio);

                // Starts the format controls in the same enabled state as the save checkbox, since
                // the listener below reacts only to later changes.
                boolean visible = saveToFileCheckBox.isSelected();
                formatLabel.setEnabled(visible);
                csvRadio.setEnabled(visible);
                htmlRadio.setEnabled(visible);
                txtRadio.setEnabled(visible);

                // One listener serves all four controls. A radio becoming SELECTED rewrites the
                // path's extension, and the deselect event of the radio it replaced is ignored, so
                // each switch rewrites only once. A change of the save checkbox toggles the format
                // controls.
                ItemListener itemListener = new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED  && e.getSource() instanceof ResourceRadioButton) {
                            fixFileExtension();
                        }
                        if (saveToFileCheckBox.equals(e.getSource())) {
                            boolean visible = saveToFileCheckBox.isSelected();
                            formatLabel.setEnabled(visible);
                            csvRadio.setEnabled(visible);
                            htmlRadio.setEnabled(visible);
                            txtRadio.setEnabled(visible);
                        }
                    }
                };

                csvRadio.addItemListener(itemListener);
                htmlRadio.addItemListener(itemListener);
                txtRadio.addItemListener(itemListener);
                saveToFileCheckBox.addItemListener(itemListener);
            }
            // These buttons go on a fresh row in columns 2 and 3, below the format radios.
            outputLabel = reportPanel.getOutputOptionButton();
            overwriteCheckBox = reportPanel.getOverwriteButton();
            row++;
            form.addComponentRow(2, row, outputLabel, false);
            form.addComponentRow(3, row, overwriteCheckBox, true);
            row++;
        }

        // The static description is assigned just before the phase CheckBox is built, so keep the
        // two statements together.
        Descriptions.pendingDescription = "Account for multi-clock phase";
        phaseCheckBox = new CheckBox("Phase (optional)", false, Strings2.ReportNoiseDialog_PHASE);
        phaseCheckBox.setMnemonic('P');
        form.addComponentRow(0, row, phaseCheckBox, true);
        // When the workspace disables phase, the box is forced off and locked, so execute always
        // passes false for phase.
        if (view.getWorkspace().getSettings().isPhaseDisabled()) {
        	phaseCheckBox.setSelected(false);
        	phaseCheckBox.setEnabled(false);
        }
        row++;
        
        // The glue row takes up any extra height, keeping the tab checkbox at the bottom.
        form.addComponentRow(0, row, Box.createVerticalGlue(), true); row++;
        
        // Defaults to true when no preference has been stored yet.
        boolean openNewTab = ColorScheme.getInstance().getBoolean("RunSSNOpenNewTab", true);
        openInNewTabCheckBox = form.addCheckBox(0, row++, "Open in a new tab", openNewTab, Strings2.ReportNoiseDialog_OPEN_IN_NEW_TAB, true, true);
        openInNewTabCheckBox.setMnemonic('B');
        
        updateFileChooserEnabled();
        
        return form;
    }

    private void updateFileChooserEnabled() {
        outputFileChooser.setEnabled(saveToFileCheckBox.isSelected());
    }
    
    /**
     * Checks for valid options, saves chooser option to preference, shows progress dialog
     */
    @Override
    public void submit() {
        // A blank name shows an error and returns without closing the dialog or starting anything.
        if (!StringUtils2.hasText(resultsNameField.getText())) {
            HOptionPane.showTranslated(this,
                    "Please enter a value for the name of the SSO results set",
                    "Report Noise",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Despite its name this holds the output file path, and it stays null when results are not
        // saved to a file.
        String resultsName = null;
        if (saveToFileCheckBox.isSelected()) {
            
            // Need to fix file extension upon submission.
            fixFileExtension();
            
            // An empty path also returns silently and leaves the dialog open.
            resultsName = outputFileChooser.getPathOrText(true);
            if (!StringUtils2.hasText(resultsName)) {
                return;
            }
        }
        // Stored before the task is built because the RunNoiseTask constructor reads this key back
        // to decide whether to reuse an open tab.
        ColorScheme.getInstance().putBoolean("RunSSNOpenNewTab", openInNewTabCheckBox.isSelected());
        super.submit();
        RunNoiseTask task = new RunNoiseTask(resultsName);
        new ProgressDialog(view.getFrame(), task).start();       
    }

    /**
     * Replaces a known report extension on the typed path with the one for the selected format;
     * HTML wins over CSV, which wins over TXT. Example: "out/report.HTML" with CSV selected gives
     * ".html" after lowercasing, which matches, so the path becomes "out/report.csv". "data.v2"
     * with TXT keeps ".v2" and becomes "data.v2.txt".
     */
    private void fixFileExtension() {
        boolean saveToFile = saveToFileCheckBox.isSelected();
        boolean isHtml = saveToFile && htmlRadio.isSelected();
        boolean isCsv = !isHtml && saveToFile && csvRadio.isSelected();
        boolean isTxt = !isHtml && !isCsv && saveToFile && txtRadio.isSelected();
        
        // One format must be chosen when saving to a file.
        assert saveToFile && (isHtml || isCsv || isTxt) || !saveToFile;

        if (saveToFile) {
            String path = outputFileChooser.getEditor().getText();
            // An empty path is left empty rather than turned into a bare extension.
            if (!StringUtils2.hasText(path)) {
                return;
            }
            
            // Strip off old extension
            int i = path.lastIndexOf("."); //$NON-NLS-1$
            if (i != -1) {
                String oldExt = path.substring(i).toLowerCase();
                if (".html".equals(oldExt) || //$NON-NLS-1$
                    ".htm".equals(oldExt) || //$NON-NLS-1$
                    ".csv".equals(oldExt) || //$NON-NLS-1$
                    ".txt".equals(oldExt) || //$NON-NLS-1$
                    ".text".equals(oldExt)) { //$NON-NLS-1$
                    path = path.substring(0, i);
                }
            }

            // CSV is the fallback whenever neither HTML nor TXT is chosen.
            String ext = ".csv"; //$NON-NLS-1$
            if (isHtml) {
                ext = ".htm";
            }
            else if (isTxt) {
                ext = ".txt";
            }
            
            // Add new
            outputFileChooser.getEditor().setText(path + ext);
        }
    }

    /**
     * Task run by the ProgressDialog. The constructor captures the overwrite choice, settles the
     * final results name and, when reusing a tab, records the tree view to refresh afterwards.
     */
    private class RunNoiseTask extends MessageDialogBase {
        private String resultsName;
        // Show the new ssn tree in a tab?
        private SsnTreeView treeView;
        private boolean overwrite;
        
        private RunNoiseTask(String resultsName) {
            this.resultsName = resultsName;
            this.overwrite = overwriteCheckBox.isSelected();
            
            treeView = null;
            
            // Open in existing tab
            boolean openInExistingTab = !ColorScheme.getInstance().getBoolean("RunSSNOpenNewTab", true);
            
            // If the name exists, mangle it.
            String name = resultsNameField.getText();
            // With new tabs, an existing name gets a counter appended to the original base, not
            // stacked. If "Results" and "Results(1)" exist, the loop tries "Results(1)", then
            // settles on "Results(2)". With an existing tab the name is kept, but reuse is
            // dropped, so no tree view is captured.
            if (resultsNameExists(name)) {
                if (!openInExistingTab) {
                    // Old string
                    String oldResultsName = name;
                    
                    for (int i = 1; resultsNameExists(name); i++) {
                        name = oldResultsName + "(" + i + ")";
                    }
                }
                
                // Reflect the new name in the text field.
                if (!resultsNameField.getText().equals(name)) {
                    resultsNameField.setText(name);
                }
                if (openInExistingTab) {
                    openInExistingTab = false;
                }
            }
            
            // Reuses the selected view of the SSN results pane. It stays null when that pane does
            // not exist.
            if (openInExistingTab) {
                SsnResultsView view = ReportNoiseDialog.this.view.getSsnResults();
                treeView = (view != null) ? view.getSelectedView() : null;
            }
        }
        
        /**
         * Any non-null lookup in the design counts as a clash; unsupported families throw, like
         * defaultResultsName.
         */
        private boolean resultsNameExists(String resultsName) {
            if (SsnSupport.getInstance().isSupported(ReportNoiseDialog.this.view.getDeviceFamily())) {
                return SsnSupport.getInstance().findResults(ReportNoiseDialog.this.view.getDesign(), resultsName) != null;
            }
            else {
                throw new IllegalStateException("SSN for V6 is no longer supported");
            }
        }
        
        @Override
        public String getTaskTitle() {
            return "Run Noise Analysis";
        }

        @Override
        public String getProgressMessage() {
            return "Running noise analysis...";
        }

        @Override
        public boolean isCancellable() {
            // The analysis cannot be stopped once the progress dialog starts it.
            return false;
        }

        @Override
        public void execute() {
            String fileType = null;
            
            // fileType stays null unless saving to a file with the radios built. It is then the
            // selected radio's label ("CSV", "HTML" or "TXT"), and TXT is taken when neither of
            // the others is selected.
            boolean valid = ReportNoiseDialog.this.saveToFileCheckBox.isSelected() && ReportNoiseDialog.this.htmlRadio != null && ReportNoiseDialog.this.csvRadio != null && ReportNoiseDialog.this.txtRadio != null;
            if (valid) {
                if (csvRadio.isSelected()) {
                    fileType = csvRadio.getText();
                }
                else if (htmlRadio.isSelected()) {
                    fileType = htmlRadio.getText();
                }
                else {
                    fileType = txtRadio.getText();
                }
            }
            
            if (SsnSupport.getInstance().isSupported(ReportNoiseDialog.this.view.getDeviceFamily())) {
                // Passes the results set name from the field, the output path (null when not
                // saving), the overwrite choice, the format and the phase flag.
                SsnCommands.runSsn(ReportNoiseDialog.this.view.getDesign(),
                        ReportNoiseDialog.this.resultsNameField.getText(),
                        resultsName,
                        overwrite,
                        fileType,
                        phaseCheckBox.isSelected());
            }
            else {
                throw new IllegalStateException("SSN for V6 is no longer supported");
            }
        }

        @Override
        public void onFinished(int errCode) {
            // Adds a panel only when the constructor captured a tree view, that is when reusing an
            // open tab for a new name, and only if the results pane still exists.
            if (treeView != null) {
                SsnResultsView resultsView = ReportNoiseDialog.this.view.getSsnResults();
                if (resultsView != null) {
                    resultsView.addSsnPanel(treeView.getModel());
                }
            }
        }
    }
}
