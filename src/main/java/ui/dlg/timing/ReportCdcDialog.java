/*
 * Builds the dialog that turns user choices into a clock domain crossing report command and runs
 * it as a results task. buildPanel first calls initComponents to create the clock choosers, the
 * waiver radio group and the check box, then stacks titled panels in one GridBagLayout column.
 * Each time onChanged runs, updateSettings copies every widget's state into one reused
 * CdcSettings, whose toString renders the command via sdccmdsi. That text goes into outputField,
 * and updateRunEnabled refreshes the run state. cleanup releases both clock panels and their
 * choosers before the base class cleans up.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.FloorplanSession;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import findusages.ObjectType;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.sdccmdsi;
import ui.frmwork.tcl.TclUtils;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.TextPanel;
import ui.views.FloorplanView;

public class ReportCdcDialog extends BaseReportDialog implements BrowsableTextField.BrowseListener, ChangeCallback,
        Task.TaskEndListener {
    /**
     * START_ROW and END_ROW tell which side a ClockSelectionPanel or ClockSelectionRow serves.
     * updateSettings also passes START_ROW to getRow as a row index, which works because it equals
     * 0, the only row each panel creates.
     */
    private static final int START_ROW = 0;
    private static final int END_ROW = 1;

    static public int getLayoutVersion() {
        return 1;
    }

    public ReportCdcDialog(FloorplanView view) {
        super(view, CommandId.REPORT_CDC.getDisplayName(true)                
        );
    }

    @Override
    protected void init() {
        // mainPanel is assigned before super.init() runs, so the base initialisation sees the
        // finished content.
        mainPanel = buildPanel();
        super.init();
    }

    @Override
    protected String getTitleText() {
        String title = "Report clock domain crossing (CDC) paths between clocks, even if set_false_path or set_clock_groups constraints have been applied.";
        return title;
    }

    @Override
    protected JPanel buildPanel() {

        // Must run first: the panels built below read startClocksPanel, endClocksPanel, the waiver
        // controls and cellPanel, which initComponents creates.
        initComponents();

        final JPanel mainPanel = new JPanel();
        mainPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        mainPanel.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        int rowNum = 0;

        // add the results name to the top of the dialog
        resultsNameField = TimingDialogUtils.addResultsNameField(mainPanel, gbc, rowNum++,
                itemListener);

        // add the "clocks" panel
        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        // The -2 left inset shifts each titled panel two pixels left, and weightx 1 lets it
        // stretch with the dialog width.
        gbc.insets.set(4, -2, 0, 0);
        gbc.weightx = 1;
        mainPanel.add(createClocksPanel(), gbc);

        // add the "report" panel
        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, -2, 0, 0);
        gbc.weightx = 1;
        mainPanel.add(createReportPanel(), gbc);

        // add the "waivers" panel
        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, -2, 0, 0);
        gbc.weightx = 1;
        mainPanel.add(createWaiversPanel(), gbc);

        // add the "options" panel
        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, -2, 0, 0);
        gbc.weightx = 1;
        // The CDC report can write its waivers to the output file too.
        optionsPanel.getWaiverFileBox().setVisible(true);
        mainPanel.add(optionsPanel, gbc);

        // add the "flags" panel
        ComponentUtils.setConstraintsFull(gbc, 0, rowNum++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        // Top inset 0, unlike the 4 used above, so the flags panel sits directly under the options
        // panel.
        gbc.insets.set(0, -2, 0, 0);
        gbc.weightx = 1;
        mainPanel.add(createFlagsPanel(), gbc);

        // add vertical glue
        ComponentUtils.addVerticalGlue(mainPanel, gbc, rowNum++);

        // add buttons
        addControls(mainPanel, gbc, rowNum);

        return mainPanel;
    }

    /**
     * Creates every control the layout methods use and wires each one to itemListener. The waiver
     * radio buttons also get a listener that calls onChanged directly.
     */
    private void initComponents() {
         
        final String resultNameLabel = "Result name";
        resultsNameField = new ResourceTextField(20, Strings2.ReportCDCDialog_RESULT_NAME );
        resultsNameField.addCaretListener(itemListener);

        // Each panel creates exactly one row at construction, so row index 0 is the only valid
        // index for both.
        startClocksPanel = new ClockSelectionPanel(START_ROW);
        endClocksPanel = new ClockSelectionPanel(END_ROW);

        // The shared group makes Apply and Ignore mutually exclusive.
        final ButtonGroup group = new ButtonGroup();

        // Enables the show-waived check box only while Apply is selected and disables it under
        // Ignore; if neither button reports selected, the check box keeps its state. Either way,
        // the command is then regenerated.
        final ActionListener waiverListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (applyWaiversButton.isSelected()) {
                    showWaivedCheckBox.setEnabled(true);
                } else if (ignoreWaiversButton.isSelected()) {
                    showWaivedCheckBox.setEnabled(false);
                }
                onChanged();
            }
        };

        final String applyWaiversLabel = "Apply waivers";
        applyWaiversButton = new ResourceRadioButton(applyWaiversLabel, group, true, Strings2.ReportCDCDialog_APPLY_WAIVERS );
        applyWaiversButton.addActionListener(waiverListener);
        applyWaiversButton.addItemListener(itemListener);

        final String ignoreWaiversLabel = "Ignore all waivers";
        ignoreWaiversButton = new ResourceRadioButton(ignoreWaiversLabel, group, false, Strings2.ReportCDCDialog_IGNORE_ALL_WAIVERS);
        ignoreWaiversButton.addActionListener(waiverListener);
        ignoreWaiversButton.addItemListener(itemListener);

        final String showWaivedViolationsLabel = "Show waived violations";
        showWaivedCheckBox =
                new CheckBox("Report only waived paths", false, Strings2.ReportCDCDialog_SHOW_WAIVED_VIOLATIONS  );
        // The 20-pixel left inset indents the check box under Apply waivers, the option that
        // enables it.
        showWaivedCheckBox.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 20, 0, 0));
        showWaivedCheckBox.addItemListener(itemListener);

        // createReportPanel adds cellPanel later, so the cell row has to be set up here before
        // buildPanel lays out the report panel.
        setupCellRow();
        setupDefaultOptions();
    }

    /**
     * Two form rows, From and To. The label sits in column 0 with no fill, and the chooser sits in
     * column 1 with horizontal fill and weight 1, so only the chooser grows.
     */
    private JPanel createClocksPanel() {
        final String clocksLabel = "Clocks";
        FormPanel panel = new FormPanel(ComponentUtils.createTitledBorder(clocksLabel));

        int rowNum = 0;
        panel.placeComponentX(0, rowNum, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, 0, startClocksPanel.getLabel(0));
        panel.placeComponentX(1, rowNum, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, 1, startClocksPanel.getChooser(0));

        rowNum++;
        panel.placeComponentX(0, rowNum, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, 0, endClocksPanel.getLabel(0));
        panel.placeComponentX(1, rowNum, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, 1, endClocksPanel.getChooser(0));

        return panel;
    }

    /**
     * Kept in a field so showCentered can toggle its visibility. Rows 1 to 3 place the show-waived
     * check box between the Apply and Ignore buttons.
     */
    private JPanel createWaiversPanel() {
        waiversPanel = new FormPanel(false);
        waiversPanel.setBorder(new TitledBorder2("Waivers"));
        waiversPanel.addComponentRow(0, 1, applyWaiversButton, true);
        waiversPanel.addComponentRow(0, 2, showWaivedCheckBox, true);
        waiversPanel.addComponentRow(0, 3, ignoreWaiversButton, true);
        return waiversPanel;
    }

    /**
     * cellPanel spans two columns on row 0, and horizontal glue with weightx 1 in column 1 takes
     * up the spare width.
     */
    private TextPanel createReportPanel() {
        final String reportLabel = "Report";
        final TextPanel reportPanel = new TextPanel(new GridBagLayout());
        reportPanel.setBorder(new TitledBorder2(reportLabel));

        final GridBagConstraints gbc = new GridBagConstraints();
        int rowNum = 0;
        ComponentUtils.setConstraintsFull(gbc, 0, rowNum, 2, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        reportPanel.add(cellPanel, gbc);

        gbc.weightx = 1;
        ComponentUtils.addHorizontalGlue(reportPanel, gbc, 1, rowNum++);

        return reportPanel;
    }

    /**
     * updateSettings maps checkBoxE (suspend limits) to settings.useFlag and checkBoxD (ignore
     * errors) to settings.reportOnlyFlag.
     */
    private TextPanel createFlagsPanel() {
        final TextPanel panel = new TextPanel( new GridBagLayout() );
        panel.setBorder(ComponentUtils.createTitledBorder( "Options" ) );
        final GridBagConstraints gbc = new GridBagConstraints();

        final int gbcRow = 0;
        int rowNum = gbcRow;
        checkBoxE = TimingDialogUtils.addSuspendLimitsBox(panel, gbc, rowNum++, itemListener);
        checkBoxD = TimingDialogUtils.addIgnoreErrorsBox(panel, gbc, rowNum++, itemListener);

        return panel;
    }

    /**
     * Returns the tooltip text from Strings2 for the From or To side. Any other side value gets an
     * empty string.
     */
    private String getClockHint(int side) {
        switch (side) {
            case START_ROW: {
                final String hint = "Report only paths from these clocks. Enter name(s) for clocks or a command, e.g. CLKIN1 or [get_clocks CLKIN*].";
                return Strings2.ReportCDCDialog_REPORT_ONLY_PATHS_FROM_THESE_CLOCKS.getDescription();
            }
            case END_ROW: {
                final String hint = "Report only paths to these clocks. Enter name(s) for clocks or a command, e.g. CLKIN1 or [get_clocks CLKIN*].";
                return Strings2.ReportCDCDialog_REPORT_ONLY_PATHS_TO_THESE_CLOCKS_ENTER.getDescription();
            }
        }
        return "";
    }

    private ClockSelectionPanel startClocksPanel;
    private ClockSelectionPanel endClocksPanel;

    /**
     * Created lazily on the first updateSettings call and reused afterwards; every call overwrites
     * all of its fields, so no earlier value leaks into a new command.
     */
    private CdcSettings settings;

    /**
     * Held so showCentered can set its visibility on each showing.
     */
    private FormPanel waiversPanel;

    private ResourceRadioButton applyWaiversButton;

    private ResourceRadioButton ignoreWaiversButton;

    private CheckBox showWaivedCheckBox;

    /**
     * With an open session, asks it for a name starting with cdc_ that is unique among CDC
     * results. Without a session, the bare prefix cdc_ is returned.
     */
    @Override
    public String getDefaultResultsName() {
        FloorplanSession session = view.getProjectData();
        String resultsName =
                (session != null) ? session.uniqueTimingName("cdc_", TimingResultType.CDC_RESULTS)
                        : "cdc_";
        return resultsName;
    }

    // Wraps a plain clock name in Tcl braces and a bare get_ command in brackets
    private String formatClockSpec(final String clock) {
        // Text starting with [ or { passes through unchanged, so "[get_clocks CLKIN*]" stays as
        // typed. "get_clocks CLKIN*" becomes "[get_clocks CLKIN*]", and a plain name such as
        // CLKIN1 goes to TclUtils.brace. Null or empty input is returned as is.
        if( StringUtils2.isNotEmpty(clock)) {
            if( clock.startsWith("[") || clock.startsWith("{") ) {
                return clock;
            }
            else if( clock.startsWith("get_") ) {
                return "[" + clock + "]";
            }
            return TclUtils.brace(clock);
        }
        return clock;
    }
    
    /**
     * Reads the text of row 0 of each clock panel, trims it and formats it. An empty field leaves
     * the start or end clocks as "".
     */
    private void updateSettings() {
        if (settings == null) {
            settings = new CdcSettings();
        }
        settings.startClocks = "";
        final String startText = startClocksPanel.getRow(START_ROW).clockChooser.getTitle().trim();
        if (StringUtils2.isNotEmpty(startText)) {
            final String clock = formatClockSpec(startText);
            settings.startClocks = clock;
        }

        settings.endClocks = "";
        final String endText = endClocksPanel.getRow(0).clockChooser.getTitle().trim();
        if (StringUtils2.isNotEmpty(endText)) {
            final String clock = formatClockSpec(endText);
            settings.endClocks = clock;
        }

        // The cell selector text is used only while the report-from-cells box is checked;
        // otherwise the clock group is empty.
        settings.clockGroup = reportFromCellsBox.isSelected() ? cellSelector.getText() : ""; 
        // The delay type is fixed at 1 for this report.
        settings.delayType = 1;
        settings.useFlag = checkBoxE.isSelected();
        settings.reportOnlyFlag = checkBoxD.isSelected();
        settings.resultName = resultsNameField.getText();

        // fileName is reset to null on every pass and set only when file output is selected.
        // fileWaiverFlag becomes true only when that name is non-empty and the waiver-file box is
        // checked. For example, file option on, name "", waiver box checked gives false.
        settings.fileName = null;
        settings.showWaivedFlag = showWaivedCheckBox.isSelected();
        settings.ignoreWaiversFlag = ignoreWaiversButton.isSelected();
        settings.fileWaiverFlag = false;
        if (optionsPanel.getFileOptionButton().isSelected()) {
            settings.fileName = optionsPanel.getFileName();
            if (StringUtils2.isNotEmpty(settings.fileName)) {
                if (optionsPanel.getWaiverFileBox().isSelected()) {
                    settings.fileWaiverFlag = true;
                }
            }
        }
    }

    /**
     * Rebuilds settings from the widgets, shows the rendered command in the output field and
     * refreshes whether Run is enabled.
     */
    @Override
    public void onChanged() {
        updateSettings();
        final String command = settings.toString();
        outputField.getTextField().setText(command);
        updateRunEnabled();
    }

    /**
     * Each call returns a new task tagged with the CDC report type and result type.
     */
    @Override
    protected Task createTask() {
        return new CdcTaskState();
    }

    /**
     * The dialog is set as each clock chooser's owner through BrowseListener; the start and end of
     * a browse need no action here.
     */
    @Override
    public void onBrowseStart(BrowsableTextField field) {
    }

    @Override
    public void onBrowseEnd(BrowsableTextField field) {
    }

    /**
     * The run and print preference keys are derived from the dialog title, so dialogs with
     * different titles keep separate settings.
     */
    @Override
    protected String getRunOptionKey() {
        return LayoutOpenUtils.newTabPreferenceKey(getTitle());
    }

    @Override
    protected String getPrintOptionKey() {
        return LayoutOpenUtils.useLayoutPreferenceKey(getTitle());
    }

    @Override
    public void showCentered() {
        // Waiver visibility is decided again on every showing, before the base class displays the
        // dialog.
        waiversPanel.setVisible( AppEnvironment.isAlwaysTrueO() );
        super.showCentered();
    }

    /**
     * Releases the end panel, then the start panel, and nulls each one so a second cleanup call
     * skips them. The base cleanup runs last.
     */
    @Override
    public void cleanup() {
        if (endClocksPanel != null) {
            endClocksPanel.cleanup();
            endClocksPanel = null;
        }
        if (startClocksPanel != null) {
            startClocksPanel.cleanup();
            startClocksPanel = null;
        }
        super.cleanup();
    }

    /**
     * One clock row: its From or To label and the chooser whose text updateSettings reads.
     */
    private class ClockSelectionRow {
        JLabel label; // "From" or "To"
        ObjectListDialog clockChooser;

        public void cleanup() {
            if (clockChooser != null) {
                clockChooser.cleanup();
                clockChooser = null;
            }
        }

        /**
         * Both sides build a chooser over a single-entry list holding ObjectType.CLOCK. They
         * differ only in label text, title keys and mnemonic.
         */
        ClockSelectionRow(int side) {
            switch (side) {
                case START_ROW:
                case END_ROW: {
                    final ArrayList<ObjectType> objectTypes = new ArrayList<ObjectType>(1);
                    objectTypes.add(ObjectType.CLOCK);
                    ObjectType objectType = objectTypes.get(0);
                    if (side == START_ROW) {
                        final String labelText = "From:";
                        label = new RecordableLabel(labelText, 10);
                        final String labelDesc = "Report clock domain crossing from the specified clock domain. Clocks can be specified by name or as returned by the get_clocks command";
                        final String title = "Choose Start Clocks";
                        final Strings2 titleKey = Strings2.ReportCDCDialog_CHOOSE_START_CLOCKS;
                        final String listTitle = "Choose start clocks";
                        final Strings2 listTitleKey = Strings2.ReportCDCDialog_REPORT_CLOCK_DOMAIN_CROSSING_INTO;
                        final boolean isOutput = true;

                        clockChooser =
                                new ObjectListDialog(view, objectTypes, objectType, false,
                                        title, ReportCdcDialog.this, titleKey, listTitle, listTitleKey, isOutput);
                        // Binding the label to the chooser's text field lets the F mnemonic move
                        // focus to that field.
                        label.setLabelFor( clockChooser.getTextField() );
                        label.setDisplayedMnemonic('F');
                    } else {
                        final String labelText = "To:";
                        final String labelDesc = " Report clock domain crossing into the specified clock domain. Clocks can be specified by name or as returned by the get_clocks command.";
                        label = new RecordableLabel(labelText, 10);
                        final String title = "Choose End Clocks";
                        final Strings2 titleKey = Strings2.ReportCDCDialog_CHOOSE_END_CLOCKS;
                        final String listTitle = "Choose end clocks";
                        final Strings2 listTitleKey =Strings2.ReportCDCDialog_REPORT_CLOCK_DOMAIN_CROSSING_INTO;
                        final boolean isOutput = true;
                        clockChooser =
                                new ObjectListDialog(view, objectTypes, objectType, false,
                                        title, ReportCdcDialog.this, titleKey, listTitle, listTitleKey, isOutput);
                        label.setLabelFor(clockChooser.getTextField());
                        label.setDisplayedMnemonic('T');
                    }
                }
            }
            // After the switch, every chooser gets its side's tooltip and the dialog as owner. Its
            // caret listener sends each edit to itemListener.
            String tip = getClockHint(side);
            clockChooser.getTextField().setToolTipText(tip);
            clockChooser.setOwner((BrowsableTextField.BrowseListener) ReportCdcDialog.this);
            clockChooser.getTextField().addCaretListener(itemListener);
        } // ClockSelectionRow
    }

    /**
     * Holds the rows for one side. getRow returns null for an out-of-range index, and getChooser
     * and getLabel pass that null on.
     */
    private class ClockSelectionPanel extends FormPanel {
        int side;
        ArrayList<ClockSelectionRow> rows;

        ClockSelectionPanel(int side) {
            super(false);
            this.side = side;
            rows = new ArrayList<ClockSelectionRow>();
            addRow();
        }

        ClockSelectionRow getRow(int rowNum) {
            if (rowNum >= 0 && rowNum < rows.size()) {
                return rows.get(rowNum);
            }
            return null;
        }

        ObjectListDialog getChooser(int rowNum) {
            final ClockSelectionRow row = getRow(rowNum);
            if (row != null) {
                return row.clockChooser;
            }
            return null;
        }

        JLabel getLabel(int rowNum) {
            final ClockSelectionRow row = getRow(rowNum);
            if (row != null) {
                return row.label;
            }
            return null;
        }

        void addRow() {
            final ClockSelectionRow row = new ClockSelectionRow(side);
            rows.add(row);
        }

        int getRowCount() {
            return rows.size();
        }

        /**
         * Cleans up each row's chooser and then empties the list, so later getRow calls return
         * null.
         */
        @Override
        public void cleanup() {
            if (!rows.isEmpty()) {
                for (final ClockSelectionRow row : rows) {
                    row.cleanup();
                }
                rows.clear();
            }
            super.cleanup();
        }
    }

    /**
     * Holds the command inputs. toString is how the dialog turns them into command text.
     */
    private static class CdcSettings {
        String startClocks;
        String endClocks;
        int delayType;
        boolean useFlag;
        boolean reportOnlyFlag;
        String resultName;
        String fileName;
        boolean fileWaiverFlag;
        boolean showWaivedFlag;
        boolean ignoreWaiversFlag;
        String clockGroup;

        @Override
        public String toString() {
            // A null resultName or fileName is passed as "", and the two literal false arguments
            // are fixed for this dialog.
            return sdccmdsi.SDCCommands_writeReportCDCStr(startClocks, endClocks, delayType, reportOnlyFlag,
                    useFlag, false, false, resultName == null ? "" : resultName, showWaivedFlag, ignoreWaiversFlag,
                    clockGroup,
                    fileName == null ? "" : fileName, fileWaiverFlag);
        }
    }

    /**
     * Ties the generic results task to the CDC command and the CDC result type.
     */
    private class CdcTaskState extends ResultsTask {

        @Override
        protected CommandId getReportType() {
            return CommandId.REPORT_CDC;
        }

        @Override
        public TimingResultType getResultType() {
            return TimingResultType.CDC_RESULTS;
        }
    }


}
