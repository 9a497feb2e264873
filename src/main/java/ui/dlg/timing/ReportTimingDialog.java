/*
 * Builds a Swing dialog that turns timing-report choices into a command string, shows that string
 * live, and runs it. The constructor's base-class setup reaches init, which calls buildPanel;
 * buildPanel calls initControls first, so every control field exists before the Targets, Options
 * and Advanced tabs are laid out around them. Edits to any target call onChanged (through
 * ChangeRefresher), and onChanged rebuilds a ReportArgs snapshot from all controls, renders it
 * with sdccmdsi.SDCCommands_writeReportTimingStr into the output field and refreshes the run
 * button. Running first opens the timer settings dialog; only when that task ends with STATUS_DONE
 * is the report task started under a ProgressDialog.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.timing.PathDelayType;
import ui.data.timing.TimingReport2;
import ui.data.timing.constraint.Edge;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import findusages.ObjectType;
import ui.dlg.clock.ListenerAdapter;
import ui.dlg.clock.CommandPanel.PointsPanel;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.sdccmdsi;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.timing.points.model.ThroughPoint;
import ui.views.timer.settings.TimerSettingsPanel;
import ui.resources.help.Descriptions;

/**
 * Dialog for a timing report: holds the controls, reacts to their changes, and acts as browse
 * listener, change callback and task-end listener for the timer settings step that precedes the
 * run.
 */
public class ReportTimingDialog extends BaseReportDialog implements BrowsableTextField.BrowseListener, ChangeCallback, Task.TaskEndListener {
    /**
     * Indices of the three target kinds; getTargetHint switches on the same values 0, 1 and 2.
     */
    public static final int TARGET_FROM = 0;
    public static final int TARGET_THROUGH = 1;
    public static final int TARGET_TO = 2;
    /**
     * Not final: the sort-order listener swaps these two texts into pathGroupsLabel, per group for
     * GROUP sorting and a maximum count otherwise.
     */
    public static String PATHS_PER_GROUP_LABEL = "Number of paths per group:";
    public static String MAX_PATHS_LABEL = "Maximum number of paths:";
    private ResourceJButton firstButton;
    private ResourceJButton secondButton;
    private TimerSettingsPanel timerSettings;
    private PointsPanel targetsPanel;
    private TimingPathDelayCombo pathDelayCombo;
    private CheckBox doNotReportUnconstrainedBox;
    private RecordableLabel pathGroupsLabel;
    private ResourceSpinner pathsPerGroupSpinner;
    private ResourceSpinner pathsPerEndpointSpinner;
    private ObjectListDialog pathGroupsField;
    private ResourceTextField slackLessField;
    private ResourceTextField slackGreaterField;
    private ResourceComboBox sortCombo;
    private ResourceSpinner maxSlackSpinner;
    private CheckBox showInputPinsBox;
    private CheckBox reportRoutableNetsBox;
    private CheckBox reportUniquePinsBox;
    private CheckBox reportUserIgnoredBox;
    private CheckBox ignoreErrorsBox;
    private CheckBox suspendLimitsBox;
    private RecordableLabel ignoredHintLabel;
    /**
     * Created lazily by collectReportArgs and then reused, with every field overwritten on each
     * collection, so it always mirrors the controls at the last change.
     */
    private ReportArgs reportArgs;
    /** Header row of the advanced report panel: the report-from-cells row built by setupCellRow. */
    private JComponent reportHeaderComponent;

    /**
     * The window title comes from the REPORT_TIMING command's display name.
     */
    public ReportTimingDialog(FloorplanView view) {
        super(view, CommandId.REPORT_TIMING.getDisplayName(true));
    }

    /**
     * Used as the initial value of the per-group spinner, whose model allows 1 to 2,000,000,000 in
     * steps of 1.
     */
    public static int getDefaultPathsPerGroup() {
        return 10;
    }

    /**
     * Initial value of the per-endpoint spinner, with the same 1 to 2,000,000,000 range.
     */
    public static int getDefaultPathsPerEndpoint() {
        return 1;
    }

    /**
     * Default states read by initControls when it creates the matching checkboxes.
     */
    public static boolean defaultShowInputPins() {
        return true;
    }

    public static boolean defaultReportRoutableNets() {
        return true;
    }

    public static boolean defaultReportUniquePins() {
        return false;
    }

    public static boolean defaultReportUserIgnored() {
        return false;
    }

    /**
     * initControls passes the negation of this value as the initial selection of the
     * do-not-report-unconstrained box.
     */
    public static boolean defaultDoNotReportUnconstrained() {
        return true;
    }

    public static String fullClockExpandedLabel() {
        return "Full clock expanded";
    }

    public static String groupLabel() {
        return "Group";
    }

    public static String minMaxRiseFallLabel() {
        return "Min_Max Rise/Fall";
    }

    public static String notApplicableLabel() {
        return "N/A";
    }

    /**
     * The delay-type combo is enabled only when multi-corner analysis is both available and chosen
     * in the timer settings; called from the multi-corner checkbox listener and from onPreRun.
     */
    private void updateEnabledState() {
        boolean mmmcEnabled = this.timerSettings.isMultiCornerEnabled();
        boolean mmmcSelected = this.timerSettings.isMultiCornerSelected();
        this.pathDelayCombo.updateEnabledState(mmmcEnabled && mmmcSelected);
    }

    @Override
    protected void init() {
        // mainPanel is assigned before super.init runs, so the panel exists when the base
        // initialisation proceeds.
        this.mainPanel = buildPanel();
        super.init();
    }

    @Override
    protected String getTitleText() {
        return "Generate a timing report.";
    }

    @Override
    protected JPanel buildPanel() {
        initControls();
        JPanel toplevelPanel = new JPanel();
        toplevelPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        toplevelPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        int row2 = row + 1;
        // The field returned here is the one kept in resultsNameField, replacing the one made in
        // initControls.
        this.resultsNameField = TimingDialogUtils.addResultsNameField(toplevelPanel, gbc, row, this.itemListener);
        final ResourceTabbedPane tabbedPane = createTabbedPane();
        // Moving focus into the new tab's content is deferred until after the tab switch has been
        // handled.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ComponentUtils.requestFocusLater(tabbedPane.getSelectedComponent());
            }
        });
        ComponentUtils.setConstraintsFull(gbc, 0, row2, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        gbc.insets.set(4, 0, 0, 0);
        gbc.weightx = 1.0d;
        gbc.weighty = 1.0d;
        toplevelPanel.add(tabbedPane, gbc);
        int row3 = row2 + 1;
        addControls(toplevelPanel, gbc, row3);
        // Widens the output field to a scaled 900 pixels while keeping its own preferred height.
        this.outputField.setPreferredSize(ComponentUtils.scaledDimension(900, this.outputField.getPreferredSize().height));
        return toplevelPanel;
    }

    /**
     * Creates every control, gives most of them a common preferred height and hooks them to the
     * shared itemListener, and ends by building the cell row and default options that later panels
     * depend on.
     */
    private void initControls() {
        String resultNameText = "Result name";
        this.resultsNameField = new ResourceTextField(20, Strings2.ReportTimingDialog_RESULT_NAME);
        this.resultsNameField.addCaretListener(this.itemListener);
        this.timerSettings = new TimerSettingsPanel(this.view);
        // Toggling multi-corner analysis re-evaluates whether the delay-type combo may be used.
        this.timerSettings.getMultiCornerBox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                ReportTimingDialog.this.updateEnabledState();
            }
        });
        // Passing the refresher to PointsPanel makes edits of the start, through and end targets
        // call onChanged.
        ChangeRefresher changeRefresher = new ChangeRefresher();
        this.targetsPanel = new PointsPanel(this.view, this.view.getWindow(), changeRefresher, false);
        // The start field's height is the reference height applied to combos, checkboxes and
        // spinners so rows line up.
        int buttonHeight = this.targetsPanel.getStartField().getPreferredSize().height;
        // MIN_MAX is preselected when the project has min/max analysis enabled, otherwise MAX.
        PathDelayType DEFAULT_DELAY = this.view.getProjectBase().isMinMaxEnabled() ? PathDelayType.MIN_MAX : PathDelayType.MAX;
        this.pathDelayCombo = new TimingPathDelayCombo(DEFAULT_DELAY);
        ComponentUtils.setPreferredHeight(this.pathDelayCombo, buttonHeight);
        this.pathDelayCombo.addItemListener(this.itemListener);
        this.doNotReportUnconstrainedBox = new CheckBox("Do not report unconstrained paths", !defaultDoNotReportUnconstrained(), Strings2.ReportTimingDialog_DO_NOT_REPORT_UNCONSTRAINED_PATHS);
        ComponentUtils.setPreferredHeight(this.doNotReportUnconstrainedBox, buttonHeight);
        this.doNotReportUnconstrainedBox.addItemListener(this.itemListener);
        String pathGroupsText = "Number of paths per group";
        this.pathGroupsLabel = new RecordableLabel(PATHS_PER_GROUP_LABEL, 10);
        // The model is built from int values, so getValue returns an Integer, which
        // collectReportArgs casts directly.
        this.pathsPerGroupSpinner = new ResourceSpinner(new SpinnerNumberModel(getDefaultPathsPerGroup(), 1, 2000000000, 1), Strings2.ReportTimingDialog_NUMBER_OF_PATHS_PER_GROUP);
        ComponentUtils.setPreferredHeight(this.pathsPerGroupSpinner, buttonHeight);
        this.pathsPerGroupSpinner.addChangeListener(this.itemListener);
        String pathsPerEndpointText = "Number of paths per endpoint";
        this.pathsPerEndpointSpinner = new ResourceSpinner(new SpinnerNumberModel(getDefaultPathsPerEndpoint(), 1, 2000000000, 1), Strings2.ReportTimingDialog_NUMBER_OF_PATHS_PER_ENDPOINT);
        ComponentUtils.setPreferredHeight(this.pathsPerEndpointSpinner, buttonHeight);
        this.pathsPerEndpointSpinner.addChangeListener(this.itemListener);
        // A one-element list holding PATH_GROUP; its first element is also passed as the selected
        // type.
        ArrayList<ObjectType> objectTypes = new ArrayList<>(1);
        objectTypes.add(ObjectType.PATH_GROUP);
        Strings2 specifyPathGroups = Strings2.ReportTimingDialog_SPECIFY_PATH_GROUPS;
        String specifyPathGroupsDesc = "Specify the path groups on which to report timing. Enter group name(s) or a command, e.g. synthetic_master1 or [get_path_groups synthetic_master*]";
        // Writes shared static state: the text is stored in Descriptions each time the controls
        // are built.
        Descriptions.pathGroupsDescription = "Specify the path groups on which to report timing. Enter group name(s) or a command, e.g. synthetic_master1 or [get_path_groups synthetic_master*]";
        this.pathGroupsField = new ObjectListDialog(this.view, objectTypes, objectTypes.get(0), false, "Specify Path Groups", this, Strings2.ReportTimingDialog_SPECIFY_PATH_GROUPS_ON_WHICH_TO_REPORT, specifyPathGroupsDesc, specifyPathGroups, true);
        this.pathGroupsField.getTextField().addCaretListener(this.itemListener);
        String enterValue = "Enter a numerical value (in ns).";
        // Both slack fields take free text; nothing here parses or checks it, and the text is
        // passed on as typed.
        this.slackGreaterField = new ResourceTextField(20, Strings2.ReportTimingDialog_ENTER_NUMERICAL_VALUE_IN_NS);
        this.slackGreaterField.addCaretListener(this.itemListener);
        this.slackLessField = new ResourceTextField(20, Strings2.ReportTimingDialog_ENTER_NUMERICAL_VALUE_IN_NS);
        this.slackLessField.addCaretListener(this.itemListener);
        String sortText = "Sort paths by";
        this.sortCombo = SortOrder.createCombo(Strings2.ReportTimingDialog_SORT_PATHS_BY);
        ComponentUtils.setPreferredHeight(this.sortCombo, buttonHeight);
        this.sortCombo.addItemListener(this.itemListener);
        this.showInputPinsBox = new CheckBox("Show input pins in path", defaultShowInputPins(), Strings2.ReportTimingDialog_SHOW_INPUT_PINS_IN_PATH);
        ComponentUtils.setPreferredHeight(this.showInputPinsBox, buttonHeight);
        this.showInputPinsBox.addItemListener(this.itemListener);
        this.reportRoutableNetsBox = new CheckBox("Report number of routable nets", defaultReportRoutableNets(), Strings2.ReportTimingDialog_REPORT_NUMBER_OF_ROUTABLE_NETS);
        ComponentUtils.setPreferredHeight(this.reportRoutableNetsBox, buttonHeight);
        this.reportRoutableNetsBox.addItemListener(this.itemListener);
        this.reportUniquePinsBox = new CheckBox("Report unique pins", defaultReportUniquePins(), Strings2.ReportTimingDialog_REPORT_UNIQUE_PINS);
        ComponentUtils.setPreferredHeight(this.reportUniquePinsBox, buttonHeight);
        this.reportUniquePinsBox.addItemListener(this.itemListener);
        this.reportUserIgnoredBox = new CheckBox("Report user ignored paths", defaultReportUserIgnored(), Strings2.ReportTimingDialog_REPORT_USER_IGNORED_PATHS);
        ComponentUtils.setPreferredHeight(this.reportUserIgnoredBox, buttonHeight);
        this.reportUserIgnoredBox.addItemListener(this.itemListener);
        // Starts hidden and is only shown by the listener below while the
        // do-not-report-unconstrained box is checked.
        this.ignoredHintLabel = new RecordableLabel(" (to enable: uncheck 'Do not report unconstrained paths')");
        this.ignoredHintLabel.setVisible(false);
        // User-ignored paths can only be reported while unconstrained paths are reported too
        this.doNotReportUnconstrainedBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The listener runs only on later changes; disabling matters because
                // collectReportArgs reads this box with isSelectedAndEnabled, so a checked but
                // disabled box reports false.
                ReportTimingDialog.this.reportUserIgnoredBox.setEnabled(!ReportTimingDialog.this.doNotReportUnconstrainedBox.isSelected());
                ReportTimingDialog.this.ignoredHintLabel.setVisible(ReportTimingDialog.this.doNotReportUnconstrainedBox.isSelected());
            }
        });
        // setupCellRow fills cellPanel, and it must run before reportHeaderComponent is taken
        // here, which in turn must happen before createAdvancedReportPanel adds it to the Advanced
        // tab.
        setupCellRow();
        this.reportHeaderComponent = this.cellPanel;
        setupDefaultOptions();
    }

    /**
     * Adds the tabs in the order Targets, Options, Advanced; the options and advanced panels are
     * built here from controls already made by initControls.
     */
    private ResourceTabbedPane createTabbedPane() {
        String text = "Tabbed Pane";
        ResourceTabbedPane tabbedPane = new ResourceTabbedPane(1, 1, true, Strings2.ReportTimingDialog_TABBED_PANE);
        tabbedPane.setTabShape(0);
        tabbedPane.addResourceTabWithIcon("Targets", null, this.targetsPanel, Strings2.ReportTimingDialog_TARGETS);
        tabbedPane.addResourceTabWithIcon("Options", null, createOptionsPanel(), Strings2.ReportTimingDialog_OPTIONS);
        tabbedPane.addResourceTabWithIcon("Advanced", null, createAdvancedPanel(), Strings2.ReportTimingDialog_ADVANCED);
        TimingDialogUtils.showContentDialog(tabbedPane, this.timerSettings);
        return tabbedPane;
    }

    /**
     * Stacks the Report, Path Limits and Path Display panels in one column, with vertical glue
     * below so they stay at the top when the tab is taller.
     */
    private JPanel createOptionsPanel() {
        JPanel optionsPanel = new JPanel(new GridBagLayout());
        optionsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        ComponentUtils.setConstraintsFull(gbc, 0, row++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        gbc.weightx = 1.0d;
        optionsPanel.add(createReportPanel(), gbc);
        ComponentUtils.setConstraintsFull(gbc, 0, row++, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 0, 0, 0);
        gbc.weightx = 2.0d;
        optionsPanel.add(createPathLimitsPanel(), gbc);
        ComponentUtils.setConstraintsFull(gbc, 0, row++, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 0, 0, 0);
        gbc.weightx = 2.0d;
        optionsPanel.add(createPathDisplayPanel(), gbc);
        ComponentUtils.addVerticalGlue(optionsPanel, gbc, row);
        return optionsPanel;
    }

    /**
     * Row 0 holds the delay label and combo, and the row counter advances only after the combo, so
     * the unconstrained checkbox lands on row 1 spanning the rest of the width.
     */
    private JPanel createReportPanel() {
        TextPanel reportPanel = new TextPanel(new GridBagLayout());
        reportPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Report"), ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(0, 0, 0, 0);
        JLabel label = new RecordableLabel("Path delay type:", 10);
        reportPanel.add(label, gbc);
        ComponentUtils.setConstraintsFull(gbc, 1, row++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(0, 6, 0, 0);
        gbc.weightx = 1.0d;
        reportPanel.add(this.pathDelayCombo, gbc);
        // setLabelFor together with the mnemonic lets Alt+Y move focus to the combo.
        label.setLabelFor(this.pathDelayCombo);
        label.setDisplayedMnemonic('y');
        ComponentUtils.setConstraintsFull(gbc, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 0, 0, 0);
        reportPanel.add(this.doNotReportUnconstrainedBox, gbc);
        return reportPanel;
    }

    /**
     * Three rows: paths per group (its label text changes with the sort order), paths per
     * endpoint, and a horizontal box with the path-group chooser spanning both columns.
     */
    private JPanel createPathLimitsPanel() {
        TextPanel pathLimitsPanel = new TextPanel(new GridBagLayout());
        pathLimitsPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Path Limits"), ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(0, 0, 0, 0);
        pathLimitsPanel.add(this.pathGroupsLabel, gbc);
        ComponentUtils.setConstraintsFull(gbc, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 6, 0, 0);
        gbc.weightx = 1.0d;
        pathLimitsPanel.add(this.pathsPerGroupSpinner, gbc);
        row++;
        this.pathGroupsLabel.setLabelFor(this.pathsPerGroupSpinner);
        this.pathGroupsLabel.setDisplayedMnemonic('G');
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(4, 0, 0, 0);
        JLabel label = new RecordableLabel("Number of paths per endpoint:", 10);
        pathLimitsPanel.add(label, gbc);
        ComponentUtils.setConstraintsFull(gbc, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 9, 0, 0);
        gbc.weightx = 1.0d;
        pathLimitsPanel.add(this.pathsPerEndpointSpinner, gbc);
        label.setLabelFor(this.pathsPerEndpointSpinner);
        label.setDisplayedMnemonic('E');
        row++;
        Box hbox = Box.createHorizontalBox();
        JLabel label2 = new RecordableLabel("Limit paths to group:", 10);
        hbox.add(label2);
        hbox.add(Box.createHorizontalStrut(6));
        hbox.add(this.pathGroupsField);
        ComponentUtils.setConstraintsFull(gbc, 0, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 0, 0, 0);
        gbc.weightx = 1.0d;
        pathLimitsPanel.add(hbox, gbc);
        label2.setLabelFor(this.pathGroupsField);
        label2.setDisplayedMnemonic('L');
        return pathLimitsPanel;
    }

    /**
     * Rows are slack greater than (row 0), slack less than (row 1), significant digits (row 2) and
     * sort order (row 3).
     */
    private JPanel createPathDisplayPanel() {
        TextPanel pathDisplayPanel = new TextPanel(new GridBagLayout());
        pathDisplayPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Path Display"), ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(0, 0, 0, 0);
        JLabel label = new RecordableLabel("Display paths with slack greater than:");
        pathDisplayPanel.add(label, gbc);
        ComponentUtils.setConstraintsFull(gbc, 2, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 6, 0, 0);
        gbc.weightx = 1.0d;
        pathDisplayPanel.add(this.slackGreaterField, gbc);
        label.setLabelFor(this.slackGreaterField);
        label.setDisplayedMnemonic('W');
        row++;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(4, 0, 0, 0);
        JLabel label2 = new RecordableLabel("Display paths with slack less than:");
        pathDisplayPanel.add(label2, gbc);
        ComponentUtils.setConstraintsFull(gbc, 2, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 6, 0, 0);
        gbc.weightx = 1.0d;
        pathDisplayPanel.add(this.slackLessField, gbc);
        label2.setLabelFor(this.slackLessField);
        label2.setDisplayedMnemonic('H');
        row++;
        // The helper adds its own row and returns the spinner kept as maxSlackSpinner; row++ after
        // the call moves the sort row to row 3.
        this.maxSlackSpinner = TimingDialogUtils.addSignificantDigits(pathDisplayPanel, gbc, row++, this.itemListener);
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(4, 0, 0, 0);
        JLabel label3 = new RecordableLabel("Sort paths by:", 10);
        pathDisplayPanel.add(label3, gbc);
        ComponentUtils.setConstraintsFull(gbc, 1, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(4, 6, 0, 0);
        pathDisplayPanel.add(this.sortCombo, gbc);
        label3.setLabelFor(this.sortCombo);
        label3.setDisplayedMnemonic('B');
        // The path count label depends on the sort order
        this.sortCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Fires for both the deselect and select events of a change, and each time sets
                // the label from the current selection: choosing slack shows the maximum-paths
                // text, choosing group restores the per-group text, which also matches the combo's
                // initial GROUP selection.
                if (ReportTimingDialog.this.sortCombo.getSelectedItem() == SortOrder.GROUP) {
                    ReportTimingDialog.this.pathGroupsLabel.setText(ReportTimingDialog.PATHS_PER_GROUP_LABEL);
                } else {
                    ReportTimingDialog.this.pathGroupsLabel.setText(ReportTimingDialog.MAX_PATHS_LABEL);
                }
            }
        });
        return pathDisplayPanel;
    }

    /**
     * Places the report checkboxes at row 0, the base-class optionsPanel at row 1, miscellaneous
     * options at row 2 and vertical glue at row 3.
     */
    private JPanel createAdvancedPanel() {
        JPanel advancedPanel = new JPanel(new GridBagLayout());
        advancedPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0 + 1;
        ComponentUtils.setConstraintsFull(gbc, 0, 0, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        gbc.weightx = 1.0d;
        advancedPanel.add(createAdvancedReportPanel(), gbc);
        int row2 = row + 1;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 0, 0, 0);
        gbc.weightx = 2.0d;
        // This is the base-class panel whose save-to-file box, file name and append box
        // collectReportArgs reads.
        advancedPanel.add(this.optionsPanel, gbc);
        int row3 = row2 + 1;
        ComponentUtils.setConstraintsFull(gbc, 0, row2, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 0, 0, 0);
        gbc.weightx = 1.0d;
        advancedPanel.add(createMiscPanel(), gbc);
        ComponentUtils.addVerticalGlue(advancedPanel, gbc, row3);
        return advancedPanel;
    }

    /**
     * The cell header row comes first, then one row per checkbox; horizontal glue in column 1
     * keeps each checkbox at the left edge.
     */
    private TextPanel createAdvancedReportPanel() {
        TextPanel reportPanel = new TextPanel(new GridBagLayout());
        reportPanel.setBorder(new TitledBorder2("Report"));
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        reportPanel.add(this.reportHeaderComponent, gbc);
        gbc.weightx = 1.0d;
        ComponentUtils.addHorizontalGlue(reportPanel, gbc, 1, row++);
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        reportPanel.add(this.showInputPinsBox, gbc);
        gbc.weightx = 1.0d;
        ComponentUtils.addHorizontalGlue(reportPanel, gbc, 1, row++);
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        reportPanel.add(this.reportRoutableNetsBox, gbc);
        gbc.weightx = 1.0d;
        ComponentUtils.addHorizontalGlue(reportPanel, gbc, 1, row++);
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        reportPanel.add(this.reportUniquePinsBox, gbc);
        gbc.weightx = 1.0d;
        ComponentUtils.addHorizontalGlue(reportPanel, gbc, 1, row++);
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        reportPanel.add(this.reportUserIgnoredBox, gbc);
        ComponentUtils.setConstraintsFull(gbc, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(0, 0, 0, 0);
        // The hint sits beside the user-ignored checkbox and appears only while that box is
        // disabled by the unconstrained setting.
        reportPanel.add(this.ignoredHintLabel, gbc);
        gbc.weightx = 1.0d;
        ComponentUtils.addHorizontalGlue(reportPanel, gbc, 1, row);
        return reportPanel;
    }

    /**
     * Ignore-errors goes on row 0 and suspend-limits on row 1; both are created by the helper and
     * wired to itemListener.
     */
    private TextPanel createMiscPanel() {
        TextPanel miscPanel = new TextPanel(new GridBagLayout());
        miscPanel.setBorder(new TitledBorder2("Miscellaneous"));
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0 + 1;
        this.ignoreErrorsBox = TimingDialogUtils.addIgnoreErrorsBox(miscPanel, gbc, 0, this.itemListener);
        this.suspendLimitsBox = TimingDialogUtils.addSuspendLimitsBox(miscPanel, gbc, row, this.itemListener);
        return miscPanel;
    }

    /**
     * Maps a TARGET_ index to its tooltip text; any other index yields an empty string.
     */
    private String getTargetHint(int pointIndex) {
        String targetHint = "";
        switch (pointIndex) {
            case 0:
                targetHint = "Report only paths from these targets. Enter name(s) for pins, ports, nets, clocks or a command, e.g. CLKIN1 or [get_ports CLKIN*].";
                break;
            case 1:
                targetHint = "Report only paths through these targets. Enter name(s) for pins, ports, nets or a command, e.g. CLKIN1 or [get_ports CLKIN*].";
                break;
            case 2:
                targetHint = "Report only paths to these targets. Enter name(s) for pins, ports, nets, clocks or a command, e.g. CLKIN1 or [get_ports CLKIN*].";
                break;
            default:
                break;
        }
        return targetHint;
    }

    private String getPathGroupHint() {
        String pathGroupHint = "Specify the path groups on which to report timing. Enter group name(s) or a command, e.g. synthetic_master1 or [get_path_groups synthetic_master*]";
        return ToolTipUtils.formatDescription(Strings2.ReportTimingDialog_SPECIFY_PATH_GROUPS_ON);
    }

    private String getNumericalHint() {
        String numericalHint = "Enter a numerical value (in ns).";
        return ToolTipUtils.formatDescription(Strings2.ReportTimingDialog_ENTER_NUMERICAL_VALUE_IN_NS);
    }

    /**
     * Each target setter checks for null because cleanup releases targetsPanel, so later calls do
     * nothing.
     */
    public void addTargetSpec(String startText, String endText) {
        if (this.targetsPanel != null) {
            this.targetsPanel.setPointNames(startText, endText, true);
        }
    }

    public void addTargets(String startText, String[] throughPoints, String endText) {
        if (this.targetsPanel != null) {
            this.targetsPanel.setTextAndThrough(startText, throughPoints, endText);
        }
    }

    public void addTargetEntry(ThroughPoint startPoint, ArrayList<ThroughPoint> throughPoints, ThroughPoint endPoint) {
        if (this.targetsPanel != null) {
            this.targetsPanel.setAllPoints(startPoint, throughPoints, endPoint);
        }
    }

    /**
     * A null delay type, for example from a name that fromName cannot map to a value, leaves the
     * current selection unchanged.
     */
    public void setPathDelayType(PathDelayType delayType) {
        if (delayType != null && this.pathDelayCombo != null) {
            this.pathDelayCombo.setSelectedItem(delayType);
        }
    }

    public void setPathDelayTypeByName(String name) {
        setPathDelayType(PathDelayType.fromName(name));
    }

    public void setPathGroupText(String text) {
        this.pathGroupsField.setText(text);
    }

    public void setUserIgnoredSelected(boolean flag) {
        this.reportUserIgnoredBox.setSelected(flag);
    }

    /**
     * For setup reports the slack-greater filter is set to 10000; otherwise it is cleared so no
     * lower bound is passed.
     */
    public void setDefaultSlack(boolean isSetup) {
        this.slackGreaterField.setText(isSetup ? "10000" : "");
    }

    @Override
    public void showCentered() {
        // Timer settings are loaded before the dialog appears so the settings panel shows current
        // values.
        this.timerSettings.loadSettings();
        super.showCentered();
    }

    @Override
    protected void onPreRun() {
        // Re-evaluates the delay combo before a run in case the multi-corner settings changed
        // since the last toggle.
        updateEnabledState();
    }

    public void refreshTargets() {
        // Only the through points are cleared; the start and end targets keep their text.
        this.targetsPanel.clearThroughPoints();
    }

    @Override
    protected void runTask() {
        this.timerSettings.setListener(this);
        this.timerSettings.showSettingsDialog();
    }

    // Wraps a plain target in braces and a bare get_ command in brackets
    private String decorateTarget(String text) {
        if (StringUtils2.isNotEmpty(text)) {
            if (!text.startsWith("[") && !text.startsWith("{")) {
                if (text.startsWith("get_")) {
                    return "[" + text + "]";
                }
                return TclUtils.brace(text);
            }
            return text;
        }
        return text;
    }

    /**
     * Copies every control into reportArgs, which is then rendered as the command text by
     * onChanged.
     */
    private void collectReportArgs() {
        if (this.reportArgs == null) {
            this.reportArgs = new ReportArgs();
        }
        // Start slots are reset first so a value from an earlier edge choice does not linger after
        // the edge or text changes.
        this.reportArgs.throughFromStart = "";
        this.reportArgs.riseFromStart = "";
        this.reportArgs.fallFromStart = "";
        ThroughPoint startPoint = this.targetsPanel.getStartPoint();
        String startText = startPoint.getText().trim();
        if (StringUtils2.isNotEmpty(startText)) {
            String target = decorateTarget(startText);
            Edge edge = startPoint.getEdge();
            // Exactly one of the three start slots receives the target, chosen by edge; an edge
            // other than BOTH, RISE or FALL leaves all three empty.
            if (edge == Edge.BOTH) {
                this.reportArgs.throughFromStart = target;
            } else if (edge == Edge.RISE) {
                this.reportArgs.riseFromStart = target;
            } else if (edge == Edge.FALL) {
                this.reportArgs.fallFromStart = target;
            }
        }
        // Fresh lists on each call; the two lists are filled in pairs so index i of the prefix
        // list names the option for target i.
        this.reportArgs.throughList = new StringList();
        this.reportArgs.throughPrefixList = new StringList();
        if (this.targetsPanel.getThroughPoints() != null) {
            for (ThroughPoint point : this.targetsPanel.getThroughPoints()) {
                String throughText = point.getText().trim();
                if (StringUtils2.isNotEmpty(throughText)) {
                    String target2 = decorateTarget(throughText);
                    Edge edge2 = point.getEdge();
                    // Example: through points "n1" with RISE and "get_pins a" with BOTH give
                    // targets [braced n1, "[get_pins a]"] and prefixes ["rise_through ", "through
                    // "]; points with empty text are skipped and add to neither list.
                    if (edge2 == Edge.BOTH) {
                        this.reportArgs.throughList.add(target2);
                        this.reportArgs.throughPrefixList.add("through ");
                    } else if (edge2 == Edge.RISE) {
                        this.reportArgs.throughList.add(target2);
                        this.reportArgs.throughPrefixList.add("rise_through ");
                    } else if (edge2 == Edge.FALL) {
                        this.reportArgs.throughList.add(target2);
                        this.reportArgs.throughPrefixList.add("fall_through ");
                    }
                }
            }
        }
        this.reportArgs.throughToEnd = "";
        this.reportArgs.riseToEnd = "";
        this.reportArgs.fallToEnd = "";
        ThroughPoint endPoint = this.targetsPanel.getEndPoint();
        String endText = endPoint.getText().trim();
        if (StringUtils2.isNotEmpty(endText)) {
            String target3 = decorateTarget(endText);
            Edge edge3 = endPoint.getEdge();
            // End targets are routed the same way as the start, into the through, rise or fall
            // slot.
            if (edge3 == Edge.BOTH) {
                this.reportArgs.throughToEnd = target3;
            } else if (edge3 == Edge.RISE) {
                this.reportArgs.riseToEnd = target3;
            } else if (edge3 == Edge.FALL) {
                this.reportArgs.fallToEnd = target3;
            }
        }
        this.reportArgs.delayType = this.pathDelayCombo.getSelectedTiming().toString();
        // The format is always full_clock_expanded; no control chooses it.
        ReportFormat format = ReportFormat.FULL_CLOCK_EXPANDED;
        this.reportArgs.formatName = format.toString();
        // fullClockFlag carries the state of the do-not-report-unconstrained checkbox.
        this.reportArgs.fullClockFlag = this.doNotReportUnconstrainedBox.isSelected();
        this.reportArgs.pathsPerGroup = ((Integer) this.pathsPerGroupSpinner.getValue()).intValue();
        this.reportArgs.pathsPerEndpoint = ((Integer) this.pathsPerEndpointSpinner.getValue()).intValue();
        this.reportArgs.pathGroupsText = this.pathGroupsField.getTitle();
        this.reportArgs.slackLess = this.slackLessField.getText();
        this.reportArgs.slackGreater = this.slackGreaterField.getText();
        this.reportArgs.sortBy = this.sortCombo.getSelectedItem().toString();
        this.reportArgs.maxSlack = ((Integer) this.maxSlackSpinner.getValue()).intValue();
        this.reportArgs.showInputPins = this.showInputPinsBox.isSelected();
        this.reportArgs.reportRoutableNets = this.reportRoutableNetsBox.isSelected();
        this.reportArgs.reportUniquePins = this.reportUniquePinsBox.isSelected();
        // True only while the box is both checked and enabled, which requires the unconstrained
        // box to be unchecked.
        this.reportArgs.reportUserIgnored = this.reportUserIgnoredBox.isSelectedAndEnabled();
        this.reportArgs.ignoreErrors = this.ignoreErrorsBox.isSelected();
        this.reportArgs.suspendLimits = this.suspendLimitsBox.isSelected();
        // Cell text is passed only while report-from-cells is checked; otherwise an empty string.
        this.reportArgs.customText = this.reportFromCellsBox.isSelected() ? this.cellSelector.getText() : "";
        this.reportArgs.resultName = this.resultsNameField.getText();
        // Defaults are reset each time: with save-to-file off, fileName stays null and
        // appendToFile false.
        this.reportArgs.fileName = null;
        this.reportArgs.appendToFile = false;
        if (this.optionsPanel.getSaveToFileBox().isSelected()) {
            this.reportArgs.fileName = this.optionsPanel.getFileName();
            // Append is set only when a non-empty file name exists and the append box is checked;
            // for example, "out.rpt" with append checked gives appendToFile true, while an empty
            // name keeps it false.
            if (StringUtils2.isNotEmpty(this.reportArgs.fileName) && this.optionsPanel.getAppendBox().isSelected()) {
                this.reportArgs.appendToFile = true;
            }
        }
        this.reportArgs.flagUnused = false;
    }

    @Override
    public void onChanged() {
        collectReportArgs();
        String argsText = this.reportArgs.toString();
        this.outputField.getTextField().setText(argsText);
        updateRunEnabled();
    }

    @Override
    public void taskEnded(int status) {
        if (status == TaskStatus.STATUS_DONE) {
            // The cast holds because createTask always returns a ResultsTaskState.
            ResultsTaskState task = (ResultsTaskState) createTask();
            new ProgressDialog(this.view.getWindow(), task).start();
        }
    }

    @Override
    protected Task createTask() {
        return new ResultsTaskState();
    }

    @Override
    public void onBrowseStart(BrowsableTextField field) {
    }

    @Override
    public void onBrowseEnd(BrowsableTextField field) {
    }

    @Override
    protected String getRunOptionKey() {
        return LayoutOpenUtils.newTabPreferenceKey(getTitle());
    }

    @Override
    protected String getPrintOptionKey() {
        return LayoutOpenUtils.useLayoutPreferenceKey(getTitle());
    }

    @Override
    public void cleanup() {
        if (this.pathGroupsField != null) {
            this.pathGroupsField.cleanup();
            this.pathGroupsField = null;
        }
        if (this.targetsPanel != null) {
            this.targetsPanel.cleanup();
            this.targetsPanel = null;
        }
        super.cleanup();
    }

    /**
     * Edge choices with display text and a fixed index equal to their declaration position (0 to
     * 2).
     */
    public enum EdgeType {
        RISE("Rise", 0),
        FALL("Fall", 1),
        RISE_FALL("Rise/Fall", 2);

        private String m_text;
        private int index;

        public static EdgeType fromName(String s) {
            // Expects the constant name such as "RISE_FALL", not the display text; Enum.valueOf
            // throws IllegalArgumentException for an unknown name and NullPointerException for
            // null.
            return Enum.valueOf(EdgeType.class, s);
        }

        EdgeType(String text, int index) {
            this.m_text = text;
            this.index = index;
        }

        /**
         * Compares the edge's text with "Rise" and "Fall" ignoring case; any other edge, BOTH
         * included, maps to RISE_FALL, and e must not be null.
         */
        public static EdgeType fromEdge(Edge e) {
            if (e.toString().equalsIgnoreCase(RISE.toString())) {
                return RISE;
            }
            if (e.toString().equalsIgnoreCase(FALL.toString())) {
                return FALL;
            }
            return RISE_FALL;
        }

        /**
         * Fills a non-editable combo with all three values, RISE_FALL preselected.
         */
        static ResourceComboBox createCombo(Resource2 toolTip) {
            ResourceComboBox edges = new ResourceComboBox(toolTip);
            EdgeType[] values = values();
            for (EdgeType x : values) {
                edges.addItem(x);
            }
            edges.setSelectedItem(RISE_FALL);
            edges.setEditable(false);
            return edges;
        }

        @Override
        public String toString() {
            return this.m_text;
        }

        int getIndex() {
            return this.index;
        }
    }

    /**
     * Report formats whose lower-case text is what goes into the command; collectReportArgs always
     * uses full_clock_expanded.
     */
    public enum ReportFormat {
        END("end", 0),
        FULL("full", 1),
        FULL_CLOCK("full_clock", 2),
        FULL_CLOCK_EXPANDED("full_clock_expanded", 3),
        SHORT("short", 4),
        SUMMARY("summary", 5);

        private String m_text;
        private int index;

        public static ReportFormat fromName(String s) {
            return Enum.valueOf(ReportFormat.class, s);
        }

        ReportFormat(String text, int index) {
            this.m_text = text;
            this.index = index;
        }

        @Override
        public String toString() {
            return this.m_text;
        }

        int getIndex() {
            return this.index;
        }
    }

    /**
     * Sort orders; the text "group" or "slack" becomes sortBy in the command.
     */
    public enum SortOrder {
        GROUP("group", 0),
        SLACK("slack", 1);

        private String m_text;
        private int index;

        public static SortOrder fromName(String s) {
            return Enum.valueOf(SortOrder.class, s);
        }

        SortOrder(String text, int index) {
            this.m_text = text;
            this.index = index;
        }

        public static ResourceComboBox createCombo(Resource2 toolTip) {
            ResourceComboBox sortOrders = new ResourceComboBox(toolTip);
            SortOrder[] values = values();
            for (SortOrder x : values) {
                sortOrders.addItem(x);
            }
            // GROUP is preselected, matching the per-group text that pathGroupsLabel starts with.
            sortOrders.setSelectedItem(GROUP);
            sortOrders.setEditable(false);
            return sortOrders;
        }

        @Override
        public String toString() {
            return this.m_text;
        }

        int getIndex() {
            return this.index;
        }
    }

    /**
     * Snapshot of all report choices, filled by collectReportArgs; throughList and
     * throughPrefixList must be set before toString, which onChanged ensures by collecting first.
     */
    private static class ReportArgs {
        String throughFromStart;
        String riseFromStart;
        String fallFromStart;
        String throughToEnd;
        String riseToEnd;
        String fallToEnd;
        StringList throughList;
        StringList throughPrefixList;
        String delayType;
        String formatName;
        boolean fullClockFlag;
        int pathsPerGroup;
        int pathsPerEndpoint;
        String pathGroupsText;
        String slackLess;
        String slackGreater;
        String sortBy;
        int maxSlack;
        boolean showInputPins;
        boolean reportRoutableNets;
        boolean reportUniquePins;
        boolean reportUserIgnored;
        boolean ignoreErrors;
        boolean suspendLimits;
        String customText;
        String resultName;
        String fileName;
        boolean appendToFile;
        boolean flagUnused;

        private ReportArgs() {
        }

        @Override
        public String toString() {
            // Argument order must match the command writer's parameters; null path-group text,
            // slack bounds, result name and file name are replaced with empty strings, while the
            // other strings are passed as collected.
            return sdccmdsi.SDCCommands_writeReportTimingStr(this.throughFromStart, this.riseFromStart, this.fallFromStart, this.throughList.getPointer(), this.throughPrefixList.getPointer(), this.throughToEnd, this.riseToEnd, this.fallToEnd, this.delayType, this.formatName, this.fullClockFlag, this.pathsPerGroup, this.pathsPerEndpoint, this.pathGroupsText != null ? this.pathGroupsText : "", this.slackLess != null ? this.slackLess : "", this.slackGreater != null ? this.slackGreater : "", this.sortBy, this.maxSlack, this.showInputPins, this.reportRoutableNets, this.reportUniquePins, this.reportUserIgnored, this.ignoreErrors, this.suspendLimits, this.customText, this.resultName != null ? this.resultName : "", this.fileName != null ? this.fileName : "", this.appendToFile, this.flagUnused);
        }
    }

    /**
     * Report task that tags its output as a REPORT_TIMING command with path-timing results.
     */
    private class ResultsTaskState extends BaseReportDialog.ResultsTask {
        private ResultsTaskState() {
            super();
        }

        @Override
        protected CommandId getReportType() {
            return CommandId.REPORT_TIMING;
        }

        @Override
        public TimingReport2.TimingResultType getResultType() {
            return TimingReport2.TimingResultType.REPORT_TIMING_PATH_RESULTS;
        }
    }

    /**
     * Routes both document edits and item changes from the targets panel to onChanged, so the
     * command text follows every target edit.
     */
    private class ChangeRefresher extends ListenerAdapter {
        private ChangeRefresher() {
        }

        @Override
        protected void onDocumentChanged(DocumentEvent e) {
            ReportTimingDialog.this.onChanged();
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            ReportTimingDialog.this.onChanged();
        }
    }
}
