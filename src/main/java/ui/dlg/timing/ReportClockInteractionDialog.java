/*
 * Builds the dialog that composes a clock interaction report command from a results name, cell
 * filter, delay type, significant digits and file options. Options sit on the first tab, and the
 * timer settings panel clockView is added beside it. onChanged rebuilds the command text whenever
 * an input changes. Running does not start the report directly: runTask registers the dialog as
 * clockView's listener and shows the settings dialog. taskEnded, given STATUS_DONE, creates a
 * fresh ClockInteractionTaskState and starts it in a ProgressDialog. updateDelayState keeps the
 * min-max delay choice available only while multi-corner timing is both enabled and selected.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JPanel;

import ui.data.common.TaskStatus;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.sdccmdsi;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.FloorplanView;
import ui.views.clockinteraction.ClockInteractionView;
import ui.views.timer.settings.DelayTypeCombo;
import ui.views.timer.settings.TimerSettingsPanel;

public class ReportClockInteractionDialog extends BaseReportDialog implements ChangeCallback,
        Task.TaskEndListener {
    /**
     * Provides the timer settings tab and the multi-corner state that controls which delay modes
     * are offered.
     */
    private TimerSettingsPanel clockView;

    private DelayTypeCombo delayCombo;

    private ResourceSpinner delaySpinner;

    public ReportClockInteractionDialog(FloorplanView view) {
        super(view, CommandId.REPORT_CLOCK_INTERACTION.getDisplayName(true)                
        );
    }

    @Override
    protected void init() {
        mainPanel = buildPanel();
        super.init();
    }

    @Override
    protected String getTitleText() {
        String title = "Report on inter clock timing paths and unclocked registers.";
        return title;
    }

    @Override
    protected JPanel buildPanel() {
        initComponents();

        final JPanel mainPanel = createContentPanel();
        mainPanel.setLayout(new GridBagLayout());
        int rowNum = 0;

        GridBagConstraints gbc = new GridBagConstraints();
        // The results name takes row 0 and the tabs take row 1. Fill BOTH with weights of 1 gives
        // the tabs all the extra space.
        resultsNameField = TimingDialogUtils.addResultsNameField(mainPanel, gbc, rowNum++, itemListener);

        final ResourceTabbedPane tabs = createTabs();

        // layout the components for the dialog
        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.BOTH);
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets.set(4, 0, 0, 0);
        mainPanel.add(tabs, gbc);
        
        addControls(mainPanel, gbc, rowNum);
        printBox.setVisible(false);
        setOkOnRestore(true);
        return mainPanel;
    }

    private void initComponents() {
        clockView = new TimerSettingsPanel(view);
        // Toggling the multi-corner box re-evaluates whether min-max delay may be chosen.
        clockView.getMultiCornerBox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateDelayState();
            }
        });
    
        delayCombo = new DelayTypeCombo(false);
        delayCombo.addItemListener(itemListener);

        setupDefaultOptions();
    }

    private ResourceTabbedPane createTabs() {

        final String tabLabel = "Tabbed Pane";
        final ResourceTabbedPane resTabs =
                new ResourceTabbedPane(1, 1, true, Strings2.ReportClockInteractionDialog_TABBED_PANE);

        resTabs.setTabShape(0);

        int tabNum = 0;
        final String optionsLabel = "Options";
        resTabs.addResourceTabWithIcon(optionsLabel, null, createOptionsPage(), Strings2.ReportClockInteractionDialog_OPTIONS );
        resTabs.setMnemonicAt(tabNum++, KeyEvent.VK_O);

        // Mnemonic S is set on tab index 1, the tab after Options, so it relies on
        // showContentDialog having added the settings tab.
        TimingDialogUtils.showContentDialog(resTabs, clockView);
        resTabs.setMnemonicAt(tabNum, KeyEvent.VK_S);

        return resTabs;
    }


    /**
     * The report panel has three rows: the cell filter row, a delay row (label, combo and glue),
     * and the significant-digits spinner. The shared options panel follows, and vertical glue
     * pushes everything to the top.
     */
    private JPanel createOptionsPage() {
        final JPanel optionsPage = new JPanel(new GridBagLayout());
        optionsPage.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        final GridBagConstraints gbc = new GridBagConstraints();
        int rowNum = 0;

        // add the report panel
        int formRowNum = 0;
        final FormPanel reportPanel = new FormPanel(false);
        final String reportLabel = "Report";
        reportPanel.setBorder(ComponentUtils.createTitledBorder(reportLabel));

        setupCellRow();
        reportPanel.addComponentRow(0, formRowNum++, cellPanel, true);

        final String delayLabel = "Delay type:";
        reportPanel.addComponentRow(0, formRowNum, new RecordableLabel(delayLabel), false);
        reportPanel.addComponentRow(1, formRowNum, delayCombo, false);
        reportPanel.addComponentRow(2, formRowNum++, Box.createHorizontalGlue(), true);

        delaySpinner = TimingDialogUtils.addSignificantDigitsRow(reportPanel, 0, formRowNum++, itemListener);

        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        gbc.insets.set(6, 0, 0, 0);
        gbc.weightx = 2;
        optionsPage.add(reportPanel, gbc);

        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        gbc.insets.set(6, 0, 0, 0);
        gbc.weightx = 2;
        optionsPage.add(optionsPanel, gbc);
        ComponentUtils.addVerticalGlue(optionsPage, gbc, rowNum);

        return optionsPage;
    }

    /**
     * Min-max is enabled only when both checks hold. For example, multi-corner enabled but not
     * selected gives false, and the result is also returned to the caller.
     */
    private boolean updateDelayState() {
        final boolean enabled = clockView.isMultiCornerEnabled() && clockView.isMultiCornerSelected();
        delayCombo.setMinMaxEnabled(enabled);
        return enabled;
    }
    
    
    /**
     * Makes sure MIN_MAX is preselected only on the first showing, so later openings keep the
     * user's delay choice.
     */
    boolean initialized = false;

    @Override
    public void showCentered() {
        // Settings are reloaded on every showing, before the delay state is evaluated from them.
        clockView.loadSettings();
        if (!initialized) {
            if (updateDelayState()) {
                delayCombo.setSelectedItem(DelayType.MIN_MAX);
            }
            initialized = true;
        }
        super.showCentered();
    }

    @Override
    protected void onPreRun() {
        // Re-syncs the delay combo with the current multi-corner state just before a run.
        updateDelayState();
    }

    @Override
    protected void runTask() {
        clockView.setListener(this);
        clockView.showSettingsDialog();
    }

    @Override
    public void onChanged() {
        final String delay = delayCombo.getDelayMode().toString();
        // The spinner value is cast to Integer, so it must hold an integer model.
        final int sigDigits = (Integer) delaySpinner.getValue();
        final String resultName = resultsNameField.getText().trim();
        final String fileName = optionsPanel.getFileName();
        final boolean fileEnabled = optionsPanel.isFileOutputEnabled();
        String command;
       
        // The cell filter is passed only while the report-from-cells box is checked, and a null
        // file name becomes "". The two literal false arguments are fixed for this dialog.
        command = sdccmdsi.SDCCommands_writeReportClockInteractionStr(reportFromCellsBox.isSelected() ? cellSelector.getText() : "", 
                delay,
                sigDigits,false,false,
                resultName, 
                fileName != null ? fileName : "",
                fileEnabled);
        
        outputField.getTextField().setText(command);
        updateRunEnabled();
    }

    @Override
    public void taskEnded(int status) {
        // Only STATUS_DONE starts the report; any other status is ignored.
        if (status == TaskStatus.STATUS_DONE) {
            final ClockInteractionTaskState task = (ClockInteractionTaskState) createTask();
            final ProgressDialog progressDialog = new ProgressDialog(view.getWindow(), task);
            progressDialog.start();
        }
    }

    @Override
    protected Task createTask() {
        return new ClockInteractionTaskState();
    }

    private class ClockInteractionTaskState extends ResultsTask {

        /**
         * Set by captureSelection to the timing name of the last clock interaction view, or null
         * if none. restoreSelection reselects it and then clears it so a stale name is never
         * reused.
         */
        private String savedClock;

        @Override
        protected void captureSelection() {
            ClockInteractionView view = ReportClockInteractionDialog.this.view.getSchematicView().getLastClockInteraction();
            savedClock = view != null ? view.getTimingName() : null;
        }

        @Override
        protected void restoreSelection() {
            if (savedClock != null) {
                ReportClockInteractionDialog.this.view.getSchematicView().reselectClockInteraction(savedClock);
            }
            savedClock = null;
        }

        @Override
        protected CommandId getReportType() {
            return CommandId.REPORT_CLOCK_INTERACTION;
        }

        @Override
        public TimingResultType getResultType() {
            return TimingResultType.CLOCK_INTERACTION_RESULTS;
        }
    }
}
