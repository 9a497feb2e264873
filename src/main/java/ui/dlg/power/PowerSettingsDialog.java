/*
 * Builds the power-estimation settings dialog and turns its edits into a run of the power command.
 * Four tabs are filled from a PowerData object: environment and device choices, supply voltages
 * with a power budget, switching-activity rates, and report output files. Each control is stored
 * in an array slot given by its enum ordinal or voltage index. That lets refreshFromSettings,
 * validateInputs and buildPowerRecords walk the same enums to reload, check and compare the
 * controls. showCentered always reloads the controls from the settings before the dialog appears.
 * submit validates the input, then passes the changed values as PowerParameter records, together
 * with the chosen file names, to the run-power command.
 */
package ui.dlg.power;

import com.jidesoft.action.CommandBar;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceInfo;
import ui.data.power.PowerCmdsTuple;
import ui.data.power.PowerCmdsTupleIter;
import ui.data.power.PowerCmdsVector;
import ui.data.power.PowerData;
import ui.data.power.PowerData.ActivityKind;
import ui.data.power.PowerData.DefaultRateKind;
import ui.data.power.PowerData.EnvKind;
import ui.data.power.PowerData.LoadKind;
import ui.data.power.PowerData.LogicKind;
import ui.data.power.PowerData.ResetKind;
import ui.data.power.PowerData.SinkKind;
import ui.data.power.PowerSource;
import ui.data.power.PowerSource.PowerOption;
import ui.data.power.PowerSource.PowerParameter;
import ui.data.power.PowerSource.PowerParameter.ParamKind;
import ui.data.timing.MessageLeafNode;
import ui.data.timing.TimingChecks;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.BrowsableTextField.BrowseListener;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.timing.ReportOutputPanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.LegendToolBar;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.LabeledFieldPanel;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.CollapsibleSection;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.LabeledFloatSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.commands.PowerEstimationCommand;
import ui.views.format.NumberFormatter2;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * <p>Dialog for configuring power estimation settings.</p>
 */
public class PowerSettingsDialog extends StandardDialog2 {
    /**
     * Sample range text used only to measure the preferred width of the range-label column. Every
     * spinner row reserves that width, so the ranges line up.
     */
    private static final String RANGE_SAMPLE = "[0.000 - 0.000]";
    /**
     * Sample text put in a throwaway text field only to measure a value-column width for the
     * budget and load rows; it is never added to the layout.
     */
    private static final String SAMPLE_TEXT = "1000Ay";
    private static final String SAMPLE_TEXT_ALT = "1000Ay";

    /**
     * Tab titles. The tab change listener matches the Switching title without regard to case, and
     * selectTab looks a tab up by whichever title it is given.
     */
    private static final String ENVIRONMENT_TAB = "Environment";
    private static final String POWER_SUPPLY_TAB = "Power Supply";
    private static final String SWITCHING_TAB = "Switching";
    private static final String OUTPUT_TAB = "Output";
    /**
     * Owning view: the source of the project, design, part, window, design panel and run-power
     * command used throughout the dialog.
     */
    private ProjectDesignWindow powerView;

    /**
     * Settings every control is seeded from and compared against. setSettings replaces the
     * reference, and the controls follow it on the next refreshFromSettings.
     */
    private PowerData powerSettings;

    /**
     * Load spinners indexed by LoadKind ordinal. Slots for kinds without a row stay null, and
     * every loop over this array skips null slots.
     */
    private FloatSpinner[] loadSpinners;
    /**
     * Environment spinners indexed by EnvKind ordinal. Slots stay null for kinds shown as combo
     * boxes and for kinds with no row, such as the board rows in netlist-only projects.
     */
    private FloatSpinner[] powerSpinners;
    /**
     * Range label of each environment spinner row, indexed like powerSpinners. updateTempRange
     * rewrites it when grade-dependent limits change.
     */
    private JLabel[] unitLabels;

    /**
     * Combo boxes for the environment kinds that isCellB marks as choices, indexed by EnvKind
     * ordinal. A null slot means the kind has a spinner or no row at all.
     */
    private ResourceComboBox[] choiceFields;
    /**
     * Optional design power budget. rebuildBudgetPanel recreates it empty, so any text it holds
     * was typed since the last rebuild.
     */
    private ResourceTextField budgetField;
    /**
     * One spinner per voltage index from getCountC. rebuildBudgetPanel reallocates the array, so
     * spinners from an earlier build are not kept.
     */
    private FloatSpinner[] voltageSpinners;
    /**
     * Container of the Power Supply tab; rebuildBudgetPanel empties and refills it in place.
     */
    private JPanel budgetPanel;

    /**
     * Check boxes for automatic values. addEnvironmentRow fills only the JUNCTION_TEMP and
     * THETA_JA slots.
     */
    private CheckBox[] tempCheckBoxes;
    /**
     * Label stored for every environment spinner row. Only the JUNCTION_TEMP and THETA_JA labels
     * carry a value and are shown, in place of the hidden spinner.
     */
    private RecordableLabel[] tempLabels;
    private ResourceTextField resultsNameField;
    private ResourceTabbedPane tabbedPane;
    private JPanel constrainedClocksPanel;
    private ConstrainedClocksSection constrainedClocksSection;
    private ToolbarButton showClocksCheckBox;
    private FilePathField outputFileChooser;
    private ResourceRadioButton txtButton;
    private ResourceRadioButton xmlButton;
    private RecordableLabel outputFormatLabel;
    private CheckBox outputFileCheckBox;
    private ResourceRadioButton rpxCheck;
    private ResourceRadioButton rpxOption;
    private CheckBox xpeCheckBox;
    /**
     * Set by validateInputs from the state of rpxOption, the report panel's append button, and
     * passed to setVerbose in submit.
     */
    private boolean overwriteOutput;
    /**
     * validateInputs fills these file names, leaving null when a check box is off or its path is
     * empty, and submit passes them on. They are current only right after a successful
     * validateInputs.
     */
    private String outputFileName;
    private FilePathField xpeFileChooser;
    private String xpeOutputName;
    private String rpxOutputName;
    private CheckBox voltageIdCheckBox;
    private FilePathField saifFileChooser;
    private String saifInputName;
    private CheckBox resetActivityCheckBox;
    private ResourceComboBox switchingResetCombo;
    private ResourceTextField[] defaultActivityFields;
    private ResourceTextField[] staticProbFields;
    private ResourceTextField[] toggleRateFields;
    private ResourceTextField[] logicStaticProbFields;
    private ResourceTextField[] logicToggleRateFields;
    /**
     * Activity tuples loaded lazily from the settings. refreshFromSettings clears the cache, so
     * the lookups after each refresh read the current settings.
     */
    private PowerCmdsVector cachedActivityFile;
    private CheckBox rpxFileCheckBox;
    private FilePathField rpxFileChooser;

    public PowerSettingsDialog(ProjectDesignWindow powerView, PowerData settings) {
        super(powerView.getWindow(), dialogTitle(powerView.getProjectBase()));
        this.powerView = powerView;

        // Settings must be assigned before the arrays below, because voltageSpinners is sized from
        // getCountC on those settings.
        setSettings(settings);
        // Each control array is sized from its enum before init(). The row builders in this class
        // store each control at its kind's ordinal, so the arrays must exist first.
        loadSpinners = new FloatSpinner[PowerData.LoadKind.size()];
        powerSpinners = new FloatSpinner[PowerData.EnvKind.size()];
        unitLabels = new RecordableLabel[PowerData.EnvKind.size()];
        tempLabels = new RecordableLabel[PowerData.EnvKind.size()];
        choiceFields = new ResourceComboBox[PowerData.EnvKind.size()];
        tempCheckBoxes = new CheckBox[PowerData.EnvKind.size()];
        voltageSpinners = new FloatSpinner[powerSettings.getCountC()];
        defaultActivityFields = new ResourceTextField[PowerData.DefaultRateKind.size()];
        staticProbFields = new ResourceTextField[PowerData.ActivityKind.size()];
        toggleRateFields = new ResourceTextField[PowerData.ActivityKind.size()];
        logicStaticProbFields = new ResourceTextField[PowerData.LogicKind.size()];
        logicToggleRateFields = new ResourceTextField[PowerData.LogicKind.size()];
        setOkOnRestore(true);
        init();
        // Preferred height is a scaled 750 on Linux and a scaled 800 elsewhere; the width is left
        // to the layout.
        ComponentUtils.setPreferredHeight(this,
                ComponentUtils.scaleFloat(AppEnvironment.isLinuxRun() ? 750F : 800F));
    }

    @Override
    public Dimension getMinimumSize() {
        return minimumSize();
    }

    /**
     * Returns the display name of CommandId.POWER_ESTIMATION. resultNameExists and the OK button
     * tooltip reuse the same text.
     */
    private static String dialogTitle(Design design) {
        return CommandId.POWER_ESTIMATION.getDisplayName(true);
    }

    @Override
    protected String getTitleText() {
        // Two separate tests build the heading: implemented picks the verb and synthesized picks
        // the design word. For example, a design that is synthesized but not implemented, with
        // part P, gives "Estimate power consumption based on the netlist design and part P."
        Design design = powerView.getProjectBase();
        String name = design.getPart().getName();

        StringBuilder builder = new StringBuilder();
        builder.append((design.isImplemented() ? "Analyze " : "Estimate "));
        builder.append("power consumption based on the ");
        builder.append((powerView.getProjectBase().isSynthesized() ? "netlist" : "implemented"));
        builder.append(" design and part ");
        builder.append(name);
        builder.append(".");
        return builder.toString();
    }

    @Override
    protected Component createBodyComponent() {
        JPanel panel = createContentPanel();
        // The results name sits above the tabs. validateInputs rejects it when empty, and submit
        // uses it as the base of the run's output name.
        FormPanel form = new FormPanel(false, new Insets(3, 3, 3, 3));
        resultsNameField = form.addTextFieldWithLabel(0, 0, "Results name: ", powerSettings.getResultsName(),
                PaResourceKey.XPowerSettingsDialog_RESULTS_NAME, true, true);
        panel.add(form, BorderLayout.NORTH);

        String tabbedTitle = "Tabbed Pane";

        tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true,
                PaResourceKey.XPowerSettingsDialog_TABBED_PANE);
        tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);
        // On each tab change, focus moves into the new tab and selecting Switching expands the
        // clocks section. The null check covers change events fired while the first tabs are
        // added, before that section has been built.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                ComponentUtils.requestFocusLater(tabbedPane.getSelectedComponent());
                if (tabbedPane.getSelectedTitle().equalsIgnoreCase(SWITCHING_TAB)
                        && constrainedClocksSection != null) {
                    constrainedClocksSection.setExpanded(true);
                }
            }
        });
        panel.add(tabbedPane, BorderLayout.CENTER);
        JPanel environmentPanel = createDevicePanel();
        String environmentTitle = ENVIRONMENT_TAB;
        tabbedPane.addResourceTab(environmentTitle, environmentPanel, PaResourceKey.XPowerSettingsDialog_ENVIRONMENT);
        JPanel supplyPanel = createBudgetPanel();
        // The supply tab copies the environment tab's preferred size, so both tabs ask for the
        // same space and the dialog does not resize between them.
        supplyPanel.setPreferredSize(environmentPanel.getPreferredSize());
        String supplyTitle = POWER_SUPPLY_TAB;
        tabbedPane.addResourceTab(supplyTitle, supplyPanel, PaResourceKey.XPowerSettingsDialog_POWER_SUPPLY);
        ScrollPane switchingPane = createSwitchingPanel();
        String switchingTitle = SWITCHING_TAB;
        tabbedPane.addResourceTab(switchingTitle, switchingPane, PaResourceKey.XPowerSettingsDialog_SWITCHING);
        String outputTitle = OUTPUT_TAB;
        tabbedPane.addResourceTab(outputTitle, createOutputPanel(), PaResourceKey.XPowerSettingsDialog_OUTPUT);

        return panel;
    }

    private FormPanel createOutputPanel() {
        String resultsName = powerSettings.getResultsName();

        FormPanel form = new FormPanel();
        int row = 0;
        xpeFileChooser = new FilePathField(this, "Choose Output XPE file for power report",
                "Power Reports", true, FileFilters.xpeFilter(),
                PaResourceKey.XPowerSettingsDialog_CHOOSE_OUTPUT_XPE_FILE_FOR_POWER_REPORT);
        // The XPE chooser proposes power_<results name>.xpe in the project directory. The results
        // name is read once, when this panel is built.
        xpeFileChooser.setInitialDirectory(powerView.getProject().getDirectory() + FileUtils3.PATH_SEPARATOR +
                "power_" + resultsName + ".xpe");
        xpeCheckBox = form.addCheckBox(0, row, "Output XPE file: ", false,
                PaResourceKey.XPowerSettingsDialog_OUTPUT_XPE_FILE, true, false);
        xpeCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                xpeFileChooser.setEnabled(xpeCheckBox.isSelected());
            }
        });
        // The XPE chooser starts in the same enabled state as its unchecked box; the listener
        // above keeps the two in step after that.
        xpeFileChooser.setEnabled(xpeCheckBox.isSelected());
        form.addComponentRow(1, row++, xpeFileChooser, true);
        // Directory for the RPX default: the primary run's path if there is one, else the
        // secondary run's path, else the project directory. refreshFromSettings repeats this
        // choice when it resets the RPX name.
        String runDir = powerView.getProject().getDirectory();
        if (powerView.getProject().getPrimaryRun() != null) {
            runDir = powerView.getProject().getPrimaryRun().getPath();
        } else if (powerView.getProject().getSecondaryRun() != null) {
            runDir = powerView.getProject().getSecondaryRun().getPath();
        }
        // The report panel creates the file, interactive, overwrite and append controls. This
        // dialog only keeps references to them so it can lay them out, attach listeners and read
        // them in validateInputs.
        ReportOutputPanel reportPanel = new ReportOutputPanel(powerView, true);
        outputFileCheckBox = reportPanel.getFileCheckBox();
        rpxFileCheckBox = reportPanel.getInteractiveCheckBox();
        rpxCheck = reportPanel.getOverwriteButton();
        rpxOption = reportPanel.getAppendButton();
        rpxFileChooser = reportPanel.getRpxChooser();
        rpxFileChooser.setInitialDirectory(runDir + FileUtils3.PATH_SEPARATOR + resultsName + ".rpx");
        rpxFileChooser.setTitle("Choose Output RPX file for power report");

        outputFileChooser = reportPanel.getFileChooser();
        // The output chooser accepts both extensions until a format button narrows it to one.
        outputFileChooser.setExtensions(new String[]{"txt", "xml"});
        outputFileChooser.setTitle("Choose Output file for power report");
        outputFileChooser.setInitialDirectory(powerView.getProject().getDirectory() + FileUtils3.PATH_SEPARATOR +
                "power_" + resultsName);

        form.addComponentRow(0,row, rpxFileCheckBox, false);
        form.addComponentRow(1,row++, rpxFileChooser, true);
        form.addComponentRow(0,row, outputFileCheckBox, false);
        form.addComponentRow(1,row++, outputFileChooser, true);
        form.addComponentRow(1,row, outputFormatLabel = new RecordableLabel("Output file format:", 10), false);
        outputFormatLabel.setEnabled(outputFileCheckBox.isSelected());
        String txtTitle = "Text file (.txt)";
        txtButton = new ResourceRadioButton("TXT", true, PaResourceKey.XPowerSettingsDialog_TEXT_FILE);
        String xmlTitle = "Extensible Markup Language (.xml)";
        xmlButton = new ResourceRadioButton("XML", false, PaResourceKey.XPowerSettingsDialog_EXTENSIBLE_MARKUP_LANGUAGE);
        // The group makes TXT and XML exclusive, and TXT starts selected, which matches the txt
        // extension the chooser gets when TXT is picked.
        ButtonGroup group = new ButtonGroup();
        group.add(txtButton);
        group.add(xmlButton);
        // Format controls follow the output-file check box, both here at build time and later in
        // formatListener.
        txtButton.setEnabled(outputFileCheckBox.isSelected());
        xmlButton.setEnabled(outputFileCheckBox.isSelected());
        // One listener serves both format buttons and the output-file check box; the event source
        // decides which branch runs.
        ItemListener formatListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only the selecting half of a radio change is handled, so the deselection event
                // of the other button does nothing here.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object source = e.getSource();

                    if (source instanceof ResourceRadioButton) {
                        ResourceRadioButton button = (ResourceRadioButton) source;
                        // The lower-cased button text is the extension, so "TXT" gives "txt" and
                        // "XML" gives "xml".
                        String selectedExt = button.getText().toLowerCase();
                        outputFileChooser.setExtensions(new String[]{selectedExt});
                        String outputName = outputFileChooser.getEditor().getText();
                        if (StringUtils2.hasText(outputName)) {
                            // Only a trailing .txt or .xml is swapped. For example, report.txt
                            // under XML is rebuilt from report and xml by
                            // FileUtils3.replaceExtension, while report.csv or a name with no dot
                            // stays as typed.
                            int extIndex = outputName.lastIndexOf(".");
                            if (extIndex != -1) {
                                String ext = outputName.substring(extIndex).toLowerCase();
                                if (".xml".equals(ext) || ".txt".equals(ext)) {
                                    String replace = FileUtils3.replaceExtension(outputName.substring(0, extIndex), selectedExt);
                                    outputFileChooser.getEditor().setText(replace);
                                }
                            }
                        }
                        // XML output forces the overwrite button on and disables append. Choosing
                        // TXT enables both again.
                        if ("xml".equals(selectedExt)) {
                            rpxCheck.setSelected(true);
                            rpxOption.setEnabled(false);
                        }
                        if ("txt".equals(selectedExt)) {
                            rpxCheck.setEnabled(true);
                            rpxOption.setEnabled(true);
                        }
                    }
                }
                // This test runs on both checking and unchecking, unlike the radio branch. Append
                // stays disabled while XML is selected, matching the XML rule above.
                if (outputFileCheckBox.equals(e.getSource())) {
                    boolean enabled = outputFileCheckBox.isSelected();
                    outputFormatLabel.setEnabled(enabled);
                    txtButton.setEnabled(enabled);
                    xmlButton.setEnabled(enabled);
                    rpxCheck.setEnabled(enabled);
                    rpxOption.setEnabled(enabled && !xmlButton.isSelected());
                }
            }
        };
        txtButton.addItemListener(formatListener);
        xmlButton.addItemListener(formatListener);
        outputFileCheckBox.addItemListener(formatListener);
        form.addComponentRow(2,row, txtButton, false);
        form.addComponentRow(3,row++, xmlButton, true);
        form.addComponentRow(2,row, rpxCheck, false);
        form.addComponentRow(3,row++, rpxOption, true);

        return form;
    }

    private ScrollPane createSwitchingPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        // Width of the longest expected label, measured once and applied to every activity label
        // so that all fields start in one column.
        final int LABEL_WIDTH = new RecordableLabel("Simulation activity file (.vcd): ").getPreferredSize().width;

        FormPanel form = new FormPanel(false, new Insets(5, 0, 0, 0));
        form.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 0, 7));
        int row = 0;
        String resetTitle = "Switching activity for reset";
        // Layout order of the tab, top to bottom: reset options, simulation file, default rates,
        // enable rates, toggle rates, then the clocks section below the form.
        FormPanel resetPanel = createResetPanel();
        form.addComponentRow(0, row++, resetPanel, false);
        FormPanel saifPanel = createSaifPanel();
        form.addComponentRow(0, row++, saifPanel, true);
        String defaultTitle = "Default Activity Settings";
        FormPanel defaultPanel = createTitledFormPanel(defaultTitle);
        defaultPanel.setToolTipText(defaultTitle);
        int defaultRow = 0;
        // Only the toggle-rate and percent-high defaults get rows. The other defaultActivityFields
        // slots stay null, and the later loops skip them.
        addDefaultActivityRow(PowerData.DefaultRateKind.DEFAULT_TOGGLE_RATE, LABEL_WIDTH, defaultPanel, defaultRow++);
        addDefaultActivityRow(PowerData.DefaultRateKind.DEFAULT_PERCENT_HIGH, LABEL_WIDTH, defaultPanel, defaultRow++);
        form.addComponentRow(0, row++, defaultPanel, true);
        JPanel enablePanel = createEnableRatePanel(LABEL_WIDTH);
        JPanel togglePanel = createToggleRatePanel(LABEL_WIDTH);
        form.addComponentRow(0, row++, enablePanel, true);
        form.addComponentRow(0, row++, togglePanel, true);
        panel.add(form, BorderLayout.NORTH);
        // The clocks section takes the remaining space below the form. It is kept in a field so
        // the tab listener can expand it when Switching is selected.
        constrainedClocksSection = createConstrainedClocksSection();
        panel.add(constrainedClocksSection, BorderLayout.CENTER);
        // The whole tab scrolls as one, so the form and the clocks table move together.
        ScrollPane scroll = new ScrollPane(panel);
        scroll.setBorder(ComponentUtils.createEmptyBorder());
        return scroll;
    }

    private JPanel createEnableRatePanel(int LABEL_WIDTH) {
        FormPanel form = createTitledFormPanel("Enable Rate Settings");

        int col = 0;
        int row = 1;
        // Header line: "Static Probability" at position 1 spanning two cells, and "Toggle Rate" at
        // position 4. These match the slots where addActivityRow places each kind's two fields.
        form.placeComponentX(row, col, 2, GridBagConstraints.WEST, 1, 1.0d, new RecordableLabel("Static Probability"));
        form.addLabel(row+3, col++, "Toggle Rate");
        // The tooltip states the same pairing and bound rules that validateInputs enforces on
        // these fields.
        form.setToolTipText("<html>Toggle rate must be > 0 when static probability is > 0 and &lt 1. <br>"
                + "Similarly, static probability must be 0 or 1 when toggle rate is 0.<br><br>"
                + "A valid activity rate setting should satisfy the following equation:<br>"
                + "(toggle_rate/200) &lt= static_probability &lt= 1-(toggle_rate/200) </html>");

        for (final PowerData.ActivityKind kind : PowerData.ActivityKind.values()) {
            int innerCol = 0;
            if(!kind.equals(ActivityKind.MAX)) {
                addActivityRow(kind, LABEL_WIDTH, form, innerCol, col++);
            }
        }
        return form;
    }

    private JPanel createToggleRatePanel(int LABEL_WIDTH) {
        FormPanel form = createTitledFormPanel("Toggle Rate Settings");

        int col = 0;
        int row = 1;
        form.placeComponentX(row, col, 2, GridBagConstraints.WEST, 1, 1.0d, new RecordableLabel("Static Probability"));
        form.addLabel(row+3, col++, "Toggle Rate");
        form.setToolTipText("<html>Toggle rate must be > 0 when static probability is > 0 and &lt 1. <br>"
                + "Similarly, static probability must be 0 or 1 when toggle rate is 0.<br><br>"
                + "A valid activity rate setting should satisfy the following equation:<br>"
                + "(toggle_rate/200) &lt= static_probability &lt= 1-(toggle_rate/200) </html>");
        int innerCol;

        // OUTPUT comes first and is not indented. innerCol is set to 0 inside the call and then
        // reused for the Logic heading.
        addLogicRow(PowerData.LogicKind.OUTPUT, LABEL_WIDTH, form, innerCol = 0, col++);
        RecordableLabel logicLabel = new RecordableLabel("Logic");
        form.addComponentRow(innerCol, col++, logicLabel, false);

        // Ids 2 to 7 go under the Logic heading and ids 8 to 9 under GTs. The id ranges, not enum
        // positions, choose the group; within a group, kinds appear in enum order, each on the
        // next line.
        for (final PowerData.LogicKind kind : PowerData.LogicKind.values()) {
            int innerCol2 = 0;
            if(kind.getId() > 1 && kind.getId() < 8) {
                addLogicRow(kind, LABEL_WIDTH, form, innerCol2, col++);
            }
        }
        int innerCol3 = 0;
        RecordableLabel gtLabel = new RecordableLabel("GTs");
        form.addComponentRow(innerCol3, col++, gtLabel, false);
        for (final PowerData.LogicKind kind : PowerData.LogicKind.values()) {
            int innerCol2 = 0;
            if (kind.getId() >= 8 && kind.getId() <= 9) {
                addLogicRow(kind, LABEL_WIDTH, form, innerCol2, col++);
            }
        }
        return form;
    }

    private void addDefaultActivityRow(PowerData.DefaultRateKind rate, int LABEL_WIDTH, FormPanel form, int row) {
        String name = rate.getName();
        Resource2 resource = rate.getResource();
        int ordinal = rate.ordinal();
        // Places the label in slot 0 and the field in slot 1 of the given line. The kind's own
        // minimum, maximum and fractional flag decide the range labels.
        addFieldRow(name, resource, ordinal, rate.getMinValue(), rate.getMaxValue(), rate.isFractional(),
                LABEL_WIDTH, form, row, defaultActivityFields);
    }

    private void addActivityRow(ActivityKind kind, int LABEL_WIDTH, FormPanel form, int row, int col) {
        String name = kind.getDisplayName();
        Resource2 resource = kind.getResource();

        int ordinal = kind.ordinal();
        // The label takes the first slot and row then advances. The static field lands one slot
        // later and the toggle field three slots beyond that: starting at 0 gives label 0, static
        // 1, toggle 4.
        JLabel probLabel = form.addLabel(row++, col, name + ":", false);
        ComponentUtils.setPreferredWidth(probLabel, LABEL_WIDTH);
        String tip = null;
        // Each tooltip adds which half of the pair the field holds. Without a resource there is no
        // tip, and addFieldRowWithTip falls back to the field name.
        if (resource != null) {
            tip = Descriptions.formatDescription(resource.getDescription()) + " (Static Probability)";
        }
        addFieldRowWithTip(name + " (Static Probability)", resource, ordinal, kind.getStaticMin(), kind.getStaticMax(),
                kind.isRateEnabled(false),
                form, row, col, tip, staticProbFields);
        if (resource != null) {
            tip = Descriptions.formatDescription(resource.getDescription()) + " (Toggle Rate)";
        }
        // The toggle field gets no resource, so its tooltip is the tip when there is one and
        // otherwise the name. Both fields use the same ordinal, but in separate arrays.
        addFieldRowWithTip(name + " (Toggle Rate)", null, ordinal, kind.getToggleMin(), kind.getToggleMax(), kind.isRateEnabled(true),
                form, row + 3, col, tip, toggleRateFields);
    }

    private void addLogicRow(LogicKind kind, int LABEL_WIDTH, FormPanel form, int row, int col) {
        String name = kind.getDisplayName();
        // Every kind except id 1 is indented by four spaces so it sits under its group heading.
        // The indent also ends up in the field names and in the tooltips that fall back to them.
        if (kind.getId() != 1) {
            name = "    " + name;
        }
        Resource2 resource = kind.getResource();

        int ordinal = kind.ordinal();

        JLabel probLabel = form.addLabel(row++, col, name + ":", false);
        ComponentUtils.setPreferredWidth(probLabel, LABEL_WIDTH);
        String tip = null;
        if (resource != null) {
            tip = Descriptions.formatDescription(resource.getDescription()) + " (Static Probability)";
        }
        addFieldRowWithTip(name + " (Static Probability)", resource, ordinal, kind.getStaticMin(), kind.getStaticMax(), kind.isRateEnabled(false),
                form, row, col, tip, logicStaticProbFields);
        if (resource != null) {
            tip = Descriptions.formatDescription(resource.getDescription()) + " (Toggle Rate)";
        }
        addFieldRowWithTip(name + " (Toggle Rate)", null, ordinal, kind.getToggleMin(), kind.getToggleMax(), kind.isRateEnabled(true),
                form, row + 3, col, tip, logicToggleRateFields);
    }

    private void addFieldRow(String name, Resource2 resource, int ordinal, float min, float max, boolean isFractional, int LABEL_WIDTH,
                             FormPanel form, int row, ResourceTextField[] fields) {
        // Label in column 0 and field in column 1 of line row, with every label forced to the
        // shared width.
        JLabel label = form.addLabel(0, row, name + ":", false);
        ComponentUtils.setPreferredWidth(label, LABEL_WIDTH);
        addFieldRowWithTip(name, resource, ordinal, min, max, isFractional, form, 1, row, null, fields);
    }

    private void addFieldRowWithTip(String name, Resource2 resource, int ordinal, float min, float max, boolean isFractional, FormPanel form, int col, int row, String tip,
                                    ResourceTextField[] fields) {
        ResourceTextField field = new ResourceTextField("", resource);
        field.setEditable(true);
        field.setName(name);
        // An explicit tip takes priority. The field name becomes the tooltip only when there is
        // neither a resource nor a tip.
        if (StringUtils2.hasText(tip)) {
            field.setToolTipText(tip);
        } else if (resource == null && tip == null && StringUtils2.hasText(name)) {
            field.setToolTipText(name);
        }
        field.setFilter("0123456789.", true);
        field.setHorizontalAlignment(SwingConstants.TRAILING);
        // The field is stored at ordinal in the caller's array, which is how refresh, validation
        // and record building find it later. A second call with the same ordinal and array
        // replaces the first field.
        fields[ordinal] = field;
        String minText, maxText;
        // Fractional limits are printed as Java float text: 0.5 shows as "0.5" and 1 as "1.0".
        // Other limits go through NumberUtils.createFormat(0).
        if (isFractional) {
            minText = String.valueOf(min);
            maxText = String.valueOf(max);
        } else {
            NumberFormat format = NumberUtils.createFormat(0);
            minText = format.format(min);
            maxText = format.format(max);
        }
        LabeledFieldPanel labeled = new LabeledFieldPanel(field, minText, maxText, resource);

        // The labeled field takes column col and an empty label is placed in the next column.
        form.addComponentRow(col++, row, labeled, false);
        form.addLabel(col, row, "", true);
    }

    private FormPanel createResetPanel() {
        FormPanel form = new FormPanel(false);

        resetActivityCheckBox = form.addCheckBox(0, 0, "Reset switching activity before report power", false,
                PaResourceKey.XPowerSettingsDialog_RESET_SWITCHING_ACTIVITY_BEFORE_REPORT, true, true);

        // The combo items are the ResetKind display names in enum order. buildPowerRecords maps
        // the selected text back with ResetKind.fromKey.
        String[] names = new String[PowerData.ResetKind.values().length];
        for (int i = 0; i < PowerData.ResetKind.values().length; i++) {
            names[i] = PowerData.ResetKind.values()[i].getDisplayName();
        }
        switchingResetCombo = form.addComboBox(0, 1, "Switching Activity for Resets: ",
                PaResourceKey.XPowerSettingsDialog_SWITCHING_ACTIVITY_FOR_RESETS,
                names, false, true);
        return form;
    }

    private FormPanel createSaifPanel() {
        FormPanel form = createTitledFormPanel("Simulation Settings");
        int row = 0;
        saifFileChooser = new FilePathField(this, "Choose input simulation activity file (saif) for power report",
                "Simulation Activity Files", false,
                FileFilters.saifFilter(), PaResourceKey.XPowerSettingsDialog_CHOOSE_INPUT_SIMULATION_ACTIVITY_FILE);
        JLabel label = form.addLabel(0, row, "Simulation activity file (.saif): ");
        form.addComponentRow(1, row, saifFileChooser, true);
        label.setLabelFor(saifFileChooser);
        // After browsing, a chosen simulation file switches the reset combo to NONE, so no reset
        // record is built alongside the file. refreshFromSettings likewise leaves the combo alone
        // while a file is set.
        saifFileChooser.setChangeListener(new BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField textField) {
            }

            @Override
            public void onBrowseEnd(BrowsableTextField textField) {
                if (StringUtils2.hasText(saifFileChooser.getResolvedText())) {
                    switchingResetCombo.setSelectedItem(ResetKind.NONE.getDisplayName());
                }
            }
        });
        return form;
    }

    private ConstrainedClocksSection createConstrainedClocksSection() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 7, 7));
        JPanel togglePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Descriptions.currentText is a shared static value, set just before the button is
        // created; initButtons does the same before creating Cancel.
        Descriptions.currentText = "Show constrained clock and period information";
        showClocksCheckBox = new ToolbarButton("Show Constrained Clocks",
                PaResourceKey.XPowerSettingsDialog_SHOW_CONSTRAINED_CLOCKS);
        togglePanel.add(showClocksCheckBox);
        panel.add(togglePanel, BorderLayout.NORTH);
        // This panel starts empty. ConstrainedClocksTask.populate later fills it with the clock
        // table or a no-clocks message.
        constrainedClocksPanel = new TextPanel(new BorderLayout());
        constrainedClocksPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 7, 0));
        panel.add(constrainedClocksPanel, BorderLayout.CENTER);
        String sectionTitle = "Constrained Clocks";
        // The section starts expanded. Its runAnalysis override loads the clocks through a
        // progress dialog.
        ConstrainedClocksSection section = new ConstrainedClocksSection("Constrained Clocks", constrainedClocksPanel);
        section.setExpanded(true);
        return section;
    }

    private JPanel createDevicePanel() {
        JPanel panel = new JPanel(new BorderLayout(3, 3));
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 7));

        FormPanel form = new FormPanel(false, new Insets(3, 0, 3, 3));
        int row = 0;
        // Device rows come from listGroups. createEnvironmentSection stores their combo boxes, and
        // isMaximumCommercial reads those combos on the next statement.
        ArrayList<PowerOption> list = powerSettings.listGroups();
        FormPanel deviceForm = createEnvironmentSection(list, "Device Settings");

        // The voltage ID box sits one line past the last device row. It starts checked according
        // to isFlagC, is enabled only for a Commercial grade with Maximum process, and is visible
        // only when isFlagA holds. updateVoltageId later reapplies all three rules.
        voltageIdCheckBox = deviceForm.addCheckBox(0, list.size() + 1, "Voltage ID used",
                powerSettings.isFlagC(), PaResourceKey.XPowerSettingsDialog_VOLTAGE_ID_USED,
                isMaximumCommercial(), false);
        voltageIdCheckBox.setVisible(powerSettings.isFlagA());
        form.addComponentRow(0, row++, deviceForm, true);


        // Load, junction temperature, ambient temperature and theta JA always appear. The seven
        // airflow, heat-sink and board rows are added only when the project is not netlist-only.
        ArrayList<PowerOption> environmentList = new ArrayList<PowerOption>();
        environmentList.add(LoadKind.LOAD);
        environmentList.add(EnvKind.JUNCTION_TEMP);
        environmentList.add(EnvKind.AMBIENT_TEMP);
        environmentList.add(EnvKind.THETA_JA);
        boolean synthesized = true;
        if (powerView.getProject().isNetlistOnly()) {
            synthesized = false;
        }

        if (synthesized) {
            environmentList.add(EnvKind.AIRFLOW);
            environmentList.add(EnvKind.HEAT_SINK);
            environmentList.add(EnvKind.THETA_SA);
            environmentList.add(EnvKind.BOARD_TYPE);
            environmentList.add(EnvKind.BOARD_LAYERS);
            environmentList.add(EnvKind.THETA_JB);
            environmentList.add(EnvKind.BOARD_TEMP);
        }
        FormPanel environmentForm = createEnvironmentSection(environmentList, "Environment Settings");
        form.addComponentRow(0, row++, environmentForm, true);

        JPanel legendPanel = createLegendPanel();

        ScrollPane scroll = new ScrollPane(form);
        scroll.getViewport().setOpaque(false);
        scroll.setBorder(ComponentUtils.createEmptyBorder());
        panel.add(scroll, BorderLayout.CENTER);
        panel.add(legendPanel, BorderLayout.SOUTH);
        return panel;
    }


    private boolean isMaximumCommercial() {
        boolean commercial = false;
        ResourceComboBox choiceField = choiceFields[EnvKind.DEVICE_GRADE.ordinal()];
        // Both checks ignore case and need the combos to exist. The result is true only for
        // "Commercial" together with "Maximum"; Commercial with any other process gives false.
        if (choiceField != null && ((String) choiceField.getSelectedItem()).equalsIgnoreCase("Commercial")) {
            commercial = true;
        }
        boolean max = false;
        ResourceComboBox field2 = choiceFields[EnvKind.PROCESS_TYPE.ordinal()];
        if (field2 != null) {
            String select2 = (String) field2.getSelectedItem();
            max = commercial && select2.equalsIgnoreCase("Maximum");
        }
        return max;
    }

    private JPanel createBudgetPanel() {
        budgetPanel = new JPanel(new BorderLayout(3, 3));
        budgetPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 7, 7, 7));

        rebuildBudgetPanel();
        return budgetPanel;
    }

    private void rebuildBudgetPanel() {
        // The whole tab is rebuilt from scratch, so refreshFromSettings can call this again after
        // the settings change.
        budgetPanel.removeAll();
        // The settings flag is false while this method reads voltage data and is set true again at
        // the end. buildPowerRecords reads the same data inside the same bracket.
        powerSettings.setFlag(false);

        FormPanel budgetForm = new FormPanel(false);
        String budgetTitle = "Design Power Budget";
        // The budget field always starts empty, followed by the unit label from getTextA(true).
        budgetField = budgetForm.addTextFieldWithLabel(0, 0,
                budgetTitle, "",
                PaResourceKey.XPowerSettingsDialog_DESIGN_POWER_BUDGET, true, false);
        budgetField.setFilter("0123456789.", true);
        budgetField.setHorizontalAlignment(SwingConstants.TRAILING);
        budgetForm.addLabel(2, 0, powerSettings.getTextA(true), true);
        budgetPanel.add(budgetForm, BorderLayout.NORTH);

        FormPanel settingsForm = createFormPanel();
        int count = powerSettings.getCountC();
        float value;
        String type;

        // A fresh array replaces any spinners from an earlier build, so validation and record
        // building only see the current ones.
        voltageSpinners = new FloatSpinner[count];
        int row = 0;
        // With no voltage entries, only a centered notice is shown and the spinner array stays
        // empty.
        if (count == 0) {
            JLabel naLabel = settingsForm.addLabel(0, row, "Information is not available.", true);
            naLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            naLabel.setHorizontalAlignment(SwingConstants.CENTER);
        } else {
            // Sample widths keep the value, unit and range columns of all voltage rows aligned.
            Dimension maxLabelSize = new ResourceTextField(SAMPLE_TEXT, PaResourceKey.XPowerSettingsDialog_1000AY).getPreferredSize();
            new RecordableLabel("VVVVVVVVV: ").getPreferredSize();
            String header = "";
            final Dimension maxHeaderSize = new RecordableLabel(powerSettings.getLabelA(PowerData.LoadKind.CLK_FREQ_RATE.getId())).getPreferredSize();
            Dimension maxRangeSize = new RecordableLabel(RANGE_SAMPLE).getPreferredSize();
            for (int i = 0; i < count; i++) {
                String headerText = powerSettings.getHeaderD(i);
                value = powerSettings.getValueA(i, false);
                type = powerSettings.getTextB(false);
                JLabel nameLabel = settingsForm.addLabel(0, row, headerText + ": ", false);

                float min = powerSettings.getCellD(i);
                float max = powerSettings.getCellE(i);
                // The loaded value is clamped into [min, max] before the spinner is built. For
                // example, min 0.95, max 1.05 and a stored 1.10 start the spinner at 1.05.
                if (value < min) {
                    value = min;
                }
                if (value > max) {
                    value = max;
                }
                // When isFlagE holds, steps are 0.001 with a three-decimal editor. Otherwise steps
                // are 1 and the spinner keeps its default editor.
                boolean useNonQuantized = powerSettings.isFlagE();
                float increment = useNonQuantized ? 0.001F : 1F;
                final LabeledFloatSpinner panel = new LabeledFloatSpinner(value, min, max, increment, type, (Resource2) null);
                final FloatSpinner spinner = panel.getSpinner();
                if (useNonQuantized) {
                    JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "0.000");
                    spinner.setEditor(editor);
                }
                voltageSpinners[i] = spinner;
                // The first color comes from this entry's category index. The listener paints it
                // with the USER color while the value differs from the clamped starting value.
                int colorCode = powerSettings.getIndexA(i, false);
                applyColorCode(spinner, colorCode);
                spinner.addChangeListener(createVoltageListener(value, spinner, colorCode));
                nameLabel.setLabelFor(spinner);
                final NumberFormat format = NumberFormatter2.getFormat(useNonQuantized);
                // The range labels use the same format switch as the step size, so both ends show
                // the same precision as the spinner.
                panel.setFormattedLabelText(format.format(min), format.format(max));

                panel.setMargins(maxLabelSize.width + 10, maxHeaderSize.width, maxRangeSize.width);
                settingsForm.addComponentRow(1, row++, panel, false);
            }
        }
        ScrollPane scroll = new ScrollPane(settingsForm);
        scroll.getViewport().setOpaque(false);
        scroll.setBorder(ComponentUtils.createTitledBorder("Settings"));
        budgetPanel.add(scroll, BorderLayout.CENTER);
        // Closes the flag bracket opened at the start of the rebuild.
        powerSettings.setFlag(true);

        JPanel legendPanel = createLegendPanel();
        budgetPanel.add(legendPanel, BorderLayout.SOUTH);
    }

    private ChangeListener createVoltageListener(final float min, final FloatSpinner spinner, final int colorCode) {
        return new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The first argument is the row's starting value. Any difference paints the
                // spinner with the USER color and re-rounds the value; returning to the start
                // restores the loaded color.
                if (isDifferent(min, spinner)) {
                    applyColorCode(spinner, PowerData.PowerCategory.USER.getId());

                    float value = spinner.getFloatValue();
                    // Building the BigDecimal from Float.toString rounds the decimal digits the
                    // user sees rather than the float's binary expansion, using HALF_UP.
                    BigDecimal n1 = new BigDecimal(Float.toString(value));

                    java.text.NumberFormat myFormatter = new NumberUtils.DecimalFormatter();
                    myFormatter.setRoundingMode(RoundingMode.HALF_UP);
                    String res = myFormatter.format(n1);
                    Float resultNew = Float.parseFloat(res);
                    // Writing the rounded value back can fire this listener once more. The spinner
                    // model does not fire again when given an equal value, so the loop stops.
                    spinner.setValue(resultNew);
                } else {
                    applyColorCode(spinner, colorCode);
                }
                // Any change to the junction temperature spinner makes the listener re-check
                // whether ambient temperature stays editable.
                if (spinner == powerSpinners[EnvKind.JUNCTION_TEMP.getId()]) {
                    updateAmbientEnabled(true);
                }
            }
        };
    }

    private void updateAmbientEnabled(boolean auto) {
        int index = EnvKind.JUNCTION_TEMP.getId();
        float jtemp = powerSettings.getValueB(index, false);
        FloatSpinner spinner1 = powerSpinners[index];
        int index2 = EnvKind.AMBIENT_TEMP.getId();
        FloatSpinner spinner2 = powerSpinners[index2];
        // Ambient temperature is disabled only when auto is true and the junction spinner differs
        // from the loaded junction value; otherwise it is enabled. For example, a loaded 25 with
        // the spinner at 30 and auto true disables it.
        if (auto && isDifferent(jtemp, spinner1)) {
            spinner2.setEnabled(false);
        } else {
            spinner2.setEnabled(true);
        }
    }

    private void applyColorCode(JComponent component, int code) {
        PowerData.PowerCategory power = PowerData.PowerCategory.categoryAt(code);

        // Combo boxes take the color through setBackgroundColor. Other components are first made
        // opaque, because Swing paints a background only for opaque components.
        if (component instanceof ResourceComboBox) {
            ((ResourceComboBox) component).setBackgroundColor(power.getColor());
        } else {
            component.setOpaque(true);
            component.setBackground(power.getColor());
        }
    }

    private FormPanel createSection(ArrayList<LoadKind> list, String title) {
        FormPanel form = createTitledFormPanel(title);
        int row = 0;
        ResourceTextField textField = new ResourceTextField(SAMPLE_TEXT, PaResourceKey.XPowerSettingsDialog_1000AY);
        // Column widths are measured once from sample texts, so the value, name and unit columns
        // line up across rows.
        final Dimension maxLabelSize = new Dimension(textField.getPreferredSize().width + 10, textField.getPreferredSize().height);
        RecordableLabel labelWidth = new RecordableLabel(powerSettings.getLabelB(LoadKind.ENABLE_PROB_RATE.getId()) + ": ");
        final Dimension maxNameSize = new Dimension(labelWidth.getPreferredSize().width + 15, labelWidth.getPreferredSize().height);
        final Dimension maxHeaderSize = new RecordableLabel(powerSettings.getLabelA(LoadKind.CLK_FREQ_RATE.getId())).getPreferredSize();
        for (LoadKind load : list) {
            row = addLoadRow(form, row, maxLabelSize, maxNameSize, maxHeaderSize, load);
        }
        return form;
    }

    private int addLoadRow(FormPanel form, int row, final Dimension maxLabelSize, final Dimension maxNameSize, final Dimension maxHeaderSize, LoadKind load) {
        String label;
        float value;
        String type;
        label = powerSettings.getLabelB(load.getId());

        int col = 0;
        JLabel groupLabel = form.addLabel(col, row, label + ": ", false);
        ComponentUtils.setPreferredWidth(groupLabel, maxNameSize.width);

        Dimension maxRangeSize = new RecordableLabel(RANGE_SAMPLE).getPreferredSize();

        final float max;
        final float min;
        // A row with unit text steps by 1. A row without unit text steps by 0.01 and gets a
        // two-decimal editor.
        type = powerSettings.getLabelA(load.getId());
        int id = load.getId();
        final float increment = StringUtils2.hasText(type) ? 1.0f : 0.01f;

        min = powerSettings.getRateA(id);
        max = powerSettings.getRateB(id);
        value = powerSettings.getRateC(id);
        final LabeledFloatSpinner panel = new LabeledFloatSpinner(value, min, max, increment, type, load.getResource());
        final FloatSpinner spinner = panel.getSpinner();

        if (!StringUtils2.hasText(type)) {
            final JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "0.00");
            spinner.setEditor(editor);
        }

        // The text field gets a formatter built on a default DecimalFormat with HALF_UP rounding,
        // set after the editor, so typed values are rounded the same way as in the voltage
        // listener.
        java.text.NumberFormat myFormatter = new DecimalFormat();
        myFormatter.setRoundingMode(RoundingMode.HALF_UP);

        NumberFormatter formatter = new NumberFormatter(myFormatter);
        DefaultFormatterFactory factoryFract = new DefaultFormatterFactory(formatter);
        spinner.getTextField3().setFormatterFactory(factoryFract);

        // The color comes from getIndexB, and the shared listener recolors the row against its
        // loaded value.
        int colorCode = powerSettings.getIndexB(id);
        applyColorCode(spinner.getTextField3(), colorCode);
        spinner.addChangeListener(createVoltageListener(value, spinner, colorCode));

        groupLabel.setLabelFor(spinner);
        // Stored by LoadKind ordinal for refreshFromSettings, validateInputs and
        // buildPowerRecords.
        loadSpinners[load.ordinal()] = spinner;
        NumberFormat format = NumberUtils.createFormat(0);
        // The clock frequency row shows only its minimum; every other row shows both ends of its
        // range.
        if (load == LoadKind.CLK_FREQ_RATE) {
            panel.setLabelText(format.format(min));
        } else {
            panel.setFormattedLabelText(format.format(min), format.format(max));
        }
        panel.setMargins(maxLabelSize.width, maxHeaderSize.width, maxRangeSize.width);
        form.addComponentRow(1, row, panel, false);
        // The line number is returned unchanged; createEnvironmentSection advances its own
        // counter.
        return row;
    }

    private FormPanel createEnvironmentSection(ArrayList<PowerOption> list, String title) {
        FormPanel form = createTitledFormPanel(title);
        int row = 0;
        // Widths come from sample texts: the board-layers text for the value column, the
        // junction-temperature name plus an icon for the name column, and the theta SA unit for
        // the header column.
        ResourceTextField textField = new ResourceTextField(powerSettings.getTextD(EnvKind.BOARD_LAYERS.getId(), false), (Resource2)null);
        final Dimension maxLabelSize = new Dimension(textField.getPreferredSize().width + 20, textField.getPreferredSize().height);
        RecordableLabel labelWidth = new RecordableLabel(EnvKind.JUNCTION_TEMP.getName() + ": ", Icons.DUMMY.getIcon(), SwingConstants.LEFT);
        final Dimension maxNameSize = new Dimension(labelWidth.getPreferredSize().width + 15, labelWidth.getPreferredSize().height);
        final Dimension maxHeaderSize = new RecordableLabel(powerSettings.getLabelE(EnvKind.THETA_SA.getId())).getPreferredSize();
        Dimension maxRangeSize = new RecordableLabel(RANGE_SAMPLE).getPreferredSize();
        // Each option is routed by kind: LoadKind to a load row, kinds that isCellB marks to a
        // combo row, and all others to a spinner row. The line counter advances once per option.
        for (PowerOption option : list) {
            if (option instanceof LoadKind) {
                addLoadRow(form, row++, maxLabelSize, maxNameSize, maxHeaderSize, (LoadKind) option);
            } else if (powerSettings.isCellB(option.getId())) {
                addChoiceRow(form, row++, maxLabelSize, maxNameSize, maxHeaderSize, maxRangeSize, (EnvKind) option);
            } else {
                addEnvironmentRow(form, row++, maxLabelSize, maxNameSize, maxHeaderSize, maxRangeSize, (EnvKind) option);
            }
        }
        // Runs after each section is built and reads the DEVICE_GRADE combo, so the device section
        // has to come first. Limits are changed only on spinners that already exist.
        updateJunctionTemps();
        return form;
    }


    private JPanel createLegendPanel() {
        ArrayList<PowerData.PowerCategory> items = new ArrayList<PowerData.PowerCategory>();
        // The legend lists USER, CALCULATED and DEFAULT in that order. The Environment and Power
        // Supply tabs each build their own copy.
        items.add(PowerData.PowerCategory.USER);
        items.add(PowerData.PowerCategory.CALCULATED);
        items.add(PowerData.PowerCategory.DEFAULT);
        return createLegend(items);
    }

    private JPanel createLegend(ArrayList<PowerData.PowerCategory> items) {
        JPanel panel = new TextPanel(new BorderLayout());
        panel.setBorder(new TitledBorder2("Legend"));

        String toolbarId = "power_settings_legend";
        // Each category becomes an entry on the first command bar of a toolbar with id
        // power_settings_legend, drawn without its own background or border.
        ToolBarPanel toolbar = new ToolBarPanel(toolbarId, null, powerView);
        toolbar.setOpaque(false);
        toolbar.setPaintBackground(false);
        toolbar.setBorder(null);
        CommandBar commandBar = toolbar.getBar(0);
        for (PowerData.PowerCategory item : items) {
            commandBar.add(LegendToolBar.create(item.getName(), item.getColor()));
        }
        panel.add(toolbar);
        return panel;
    }

    private void setTempEnabled(EnvKind type, boolean enabled) {
        FloatSpinner spinner = powerSpinners[type.ordinal()];
        RecordableLabel label = tempLabels[type.ordinal()];
        if (spinner != null) {
            spinner.setEnabled(enabled);
            if (label != null) {
                // For JUNCTION_TEMP and THETA_JA, the spinner and its read-only label swap
                // visibility. Other kinds are only enabled or disabled, and nothing happens when
                // the row was not built.
                if (type == EnvKind.JUNCTION_TEMP || type == EnvKind.THETA_JA) {
                    spinner.setVisible(enabled);
                    label.setVisible(!enabled);
                }
            }
        }
    }

    private void addEnvironmentRow(FormPanel form, int row, final Dimension maxLabelSize, final Dimension maxNameSize, final Dimension maxHeaderSize, final Dimension maxRangeSize, final EnvKind type) {
        String label;
        float value;
        String type2;

        float max;
        float min;
        label = type.getName() + ":";

        boolean selected = false;
        // JUNCTION_TEMP and THETA_JA get a check box instead of a plain label, checked according
        // to isAutoTemp. A checked box enables and shows the spinner.
        if (type == EnvKind.JUNCTION_TEMP || type == EnvKind.THETA_JA) {
            selected = isAutoTemp(type);

            CheckBox checkBox = form.addCheckBox(0, row, label, selected,
                    type.getResource(), true, false);
            checkBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A click applies the new state to this row, then re-checks ambient
                    // temperature, passing isChecked as the auto flag.
                    final boolean selected = checkBox.isSelected();
                    setTempEnabled(type, selected);
                    boolean junctionAuto = checkBox.isChecked();
                    updateAmbientEnabled(junctionAuto);
                }
            });
            ComponentUtils.setPreferredWidth(checkBox, maxNameSize.width);
            tempCheckBoxes[type.ordinal()] = checkBox;
        } else {
            JLabel groupLabel = form.addLabel(0, row, label, false);
            ComponentUtils.setPreferredWidth(groupLabel, maxNameSize.width);
        }

        type2 = powerSettings.getLabelE(type.getId());
        value = powerSettings.getValueB(type.getId(), false);
        min = powerSettings.getRateD(type.getId());
        max = powerSettings.getRateE(type.getId());

        final LabeledFloatSpinner panel;
        RecordableLabel tempLabel = new RecordableLabel();
        // Junction and ambient temperature sliders are built without the stored limits. Other rows
        // use getRateD and getRateE as their minimum and maximum.
        if ((type == EnvKind.JUNCTION_TEMP) || (type == EnvKind.AMBIENT_TEMP)) {
            panel = form.addSlider(1, row, value, type2, type.getResource(), false);
        } else {
            panel = form.addSlider(1, row, value, min, max, type2, type.getResource(), false);
        }
        panel.setMargins(maxLabelSize.width, maxHeaderSize.width, maxRangeSize.width);
        final FloatSpinner spinner = panel.getSpinner();
        powerSpinners[type.ordinal()] = spinner;
        if (type == EnvKind.JUNCTION_TEMP || type == EnvKind.THETA_JA) {
            // Read-only value shown in place of the spinner while automatic calculation is off
            tempLabel = panel.addLabel(0, 0, String.valueOf(value), false);
            tempLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            tempLabel.setVisible(false);
            ComponentUtils.setPreferredWidth(tempLabel, maxLabelSize.width);
        }
        // Every spinner row stores a label here, but only the junction and theta JA labels carry a
        // value and are ever shown.
        tempLabels[type.ordinal()] = tempLabel;

        int colorCode = powerSettings.getIndexC(type.getId(), false);
        applyColorCode(spinner, colorCode);
        spinner.addChangeListener(createVoltageListener(value, spinner, colorCode));
        // The value component is kept so updateTempRange can rewrite its range text.
        unitLabels[type.ordinal()] = panel.getValueComponent();

        // These five rows start in a derived state. Junction and theta JA follow their check box.
        // THETA_JB, THETA_SA and BOARD_TEMP start disabled, because selected stays false for them,
        // until a Custom heat sink or board type enables them.
        if (type == EnvKind.JUNCTION_TEMP || type == EnvKind.THETA_JA || type == EnvKind.THETA_JB
                || type == EnvKind.THETA_SA || type == EnvKind.BOARD_TEMP) {
            setTempEnabled(type, selected);
        }
    }

    private boolean isAutoTemp(final EnvKind type) {
        boolean selected = false;

        // Junction temperature reads isTotalShown and theta JA reads isDeltaShown; any other kind
        // gives false.
        if (type == EnvKind.JUNCTION_TEMP) {
            selected = powerSettings.isTotalShown(false);
        } else if (type == EnvKind.THETA_JA) {
            selected = powerSettings.isDeltaShown(false);
        }
        return selected;
    }

    private void addChoiceRow(FormPanel form, int row, final Dimension maxLabelSize, final Dimension maxNameSize, final Dimension maxHeaderSize, final Dimension maxRangeSize, final EnvKind type) {
        String label = type.getName() + ":";
        String type2 = powerSettings.getLabelE(type.getId());
        // The listener keeps this selection as its baseline, so only a real change from the stored
        // choice is painted with the USER color.
        String selection = powerSettings.getTextD(type.getId(), false);
        StringList fillList = new StringList();
        // Choices come from fillColumn for this kind and are copied into a Vector, which becomes
        // the combo's model.
        powerSettings.fillColumn(fillList, type.getId());
        JLabel groupLabel;
        groupLabel = form.addLabel(0, row, label, false);
        ComponentUtils.setPreferredWidth(groupLabel, maxNameSize.width);
        Vector<String> ctlFamilyList = new Vector<String>(fillList.size());
        for (Iterator iterator = fillList.iterator(); iterator.hasNext();
             ctlFamilyList.add((String) iterator.next()));

        ResourceComboBox choiceBox = new ResourceComboBox(ctlFamilyList, type.getResource());
        choiceBox.setSelectedItem(selection);

        DeviceInfo design = powerView.getProject().getPart();
        // For parts whose family name contains UltraScale, the device grade combo is shown but
        // cannot be changed.
        if (design != null && design.getFamilyName() != null && design.getFamilyName().toString().contains("UltraScale")) {
            if (type.getId() == EnvKind.DEVICE_GRADE.getId()) {
                choiceBox.setEnabled(false);
            }
        }
        LabeledFieldPanel panel = new LabeledFieldPanel(choiceBox, type2, type.getResource());
        panel.setMarginsNoValue(maxLabelSize.width, maxHeaderSize.width);

        final int colorCode = powerSettings.getIndexC(type.getId(), false);
        applyColorCode(choiceBox, colorCode);

        choiceBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A Custom heat sink enables THETA_SA and reloads the airflow choices. A Custom
                // board type enables THETA_JB and BOARD_TEMP. A grade or process change re-checks
                // the voltage ID box and the temperature limits. Any other heat-sink or board
                // choice disables the dependent rows again.
                if (type == EnvKind.HEAT_SINK) {
                    setTempEnabled(EnvKind.THETA_SA, ((String) choiceBox.getSelectedItem()).equalsIgnoreCase("Custom"));
                    updateAirflowChoices((String) choiceBox.getSelectedItem());
                } else if (type == EnvKind.BOARD_TYPE) {
                    setTempEnabled(EnvKind.THETA_JB, ((String) choiceBox.getSelectedItem()).equalsIgnoreCase("Custom"));
                    setTempEnabled(EnvKind.BOARD_TEMP, ((String) choiceBox.getSelectedItem()).equalsIgnoreCase("Custom"));
                } else if (type == EnvKind.DEVICE_GRADE || type == EnvKind.PROCESS_TYPE) {
                    updateVoltageId();
                    updateJunctionTemps();
                }
                // The comparison is against the selection at build time, so choosing the original
                // value again restores its loaded color.
                String newSelection = (String) choiceBox.getSelectedItem();
                if (!selection.equals(newSelection)) {
                    applyColorCode(choiceBox, PowerData.PowerCategory.USER.getId());
                } else {
                    applyColorCode(choiceBox, colorCode);
                }
            }
        });

        choiceFields[type.ordinal()] = choiceBox;
        form.addComponentRow(1, row, panel, false);
        groupLabel.setLabelFor(choiceBox);
        form.addLabel(2, row, "", true);
    }

    private void refreshFromSettings() {
        // Brings every control back in line with powerSettings; showCentered calls this before
        // each display.
        resultsNameField.setText(powerSettings.getResultsName());
        String runDir = powerView.getProject().getDirectory();
        if (powerView.getProject().getPrimaryRun() != null) {
            runDir = powerView.getProject().getPrimaryRun().getPath();
        } else if (powerView.getProject().getSecondaryRun() != null) {
            runDir = powerView.getProject().getSecondaryRun().getPath();
        }
        rpxFileChooser.setInitialDirectory(runDir + FileUtils3.PATH_SEPARATOR+ powerSettings.getResultsName() + ".rpx");
        // The tuple cache is cleared before the activity lookups below, so they read the current
        // settings and not an earlier copy.
        cachedActivityFile = null;
        updateVoltageId();
        for (LoadKind load : LoadKind.values()) {

            if (load != LoadKind.MAX) {
                FloatSpinner spinner = loadSpinners[load.ordinal()];
                if (spinner != null) {
                    if (load.equals(LoadKind.LOAD)) {
                        // LOAD uses getLoadValue and the other kinds use getRateC, the same split
                        // buildPowerRecords uses for its baseline.
                        float milliamps = powerSettings.getLoadValue(false);
                        spinner.setValue(milliamps);
                    } else {
                        float result = powerSettings.getRateC(load.getId());
                        spinner.setValue(result);
                    }
                    int colorCode = powerSettings.getIndexB(load.getId());
                    applyColorCode(spinner, colorCode);
                }
            }
        }
        for (EnvKind type : EnvKind.values()) {
            if (type == EnvKind.JUNCTION_TEMP || type == EnvKind.THETA_JA) {
                boolean selected = isAutoTemp(type);
                CheckBox tempCheckBox = tempCheckBoxes[type.ordinal()];
                // doClick is used rather than setSelected, and only when the state differs, so the
                // box's action listener reruns setTempEnabled and updateAmbientEnabled.
                if (tempCheckBox != null && (tempCheckBox.isSelected() != selected)) {
                    tempCheckBox.doClick();
                }
            }
            if (type != EnvKind.MAX) {
                FloatSpinner spinner = powerSpinners[type.ordinal()];
                // Spinner rows take the value and color directly. Otherwise a stored label is
                // rewritten, or failing that a combo box is reselected.
                if (spinner != null) {
                    float result = powerSettings.getValueB(type.getId(), false);
                    spinner.setValue(result);
                    int colorCode = powerSettings.getIndexC(type.getId(), false);
                    applyColorCode(spinner, colorCode);
                } else {
                    RecordableLabel label = tempLabels[type.ordinal()];
                    if (label != null) {
                        label.setText(String.valueOf(powerSettings.getValueB(type.getId(), false)));
                    } else {
                        ResourceComboBox choiceBox = choiceFields[type.ordinal()];
                        if (choiceBox != null) {
                            String sel = powerSettings.getTextD(type.getId(), false);
                            // Setting the selection can fire the combo's item listener, which may
                            // paint the USER color. The stored color is applied afterwards so the
                            // loaded state wins.
                            choiceBox.setSelectedItem(sel);
                            // Airflow is reloaded explicitly, because no item event fires when the
                            // heat-sink selection is already the same.
                            if (type == EnvKind.HEAT_SINK) {
                                updateAirflowChoices(sel);
                            }
                            int colorCode = powerSettings.getIndexC(type.getId(), false);
                            applyColorCode(choiceBox, colorCode);
                        }
                    }
                }
            }
        }
        // The reset combo is restored only while no simulation file is chosen, the same rule the
        // SAIF browse listener sets up.
        if (switchingResetCombo != null && !StringUtils2.hasText(saifFileChooser.getResolvedText())) {
            switchingResetCombo.setSelectedItem(powerSettings.getResetSelection());
        }
        for (PowerData.DefaultRateKind rate : PowerData.DefaultRateKind.values()) {
            if (rate != DefaultRateKind.MAX) {
                ResourceTextField spinner = defaultActivityFields[rate.ordinal()];
                if (spinner != null) {
                    float result = rate.getValueFrom(powerSettings);
                    // Defaults are written with Float.toString, so 0.5 becomes "0.5" and 1 becomes
                    // "1.0".
                    String val = Float.toString(result);
                    spinner.setText(val);
                }
            }
        }
        for (PowerData.ActivityKind rate : PowerData.ActivityKind.values()) {
            if (rate != ActivityKind.MAX) {
                ResourceTextField staticSpinner = staticProbFields[rate.ordinal()];
                ResourceTextField toggleSpinner = toggleRateFields[rate.ordinal()];
                if (staticSpinner != null && toggleSpinner != null) {
                    // A -1 from the lookups means the key has no tuple, and the field is cleared.
                    // A tuple whose value is exactly -1 is treated the same way.
                    if (getRawValue(rate.getKey()) != -1) {
                        staticSpinner.setFloatValue(getRawValue(rate.getKey()));
                    } else {
                        staticSpinner.setText("");
                    }
                    float toggleRate = getPercentValue(rate.getKey());
                    if (toggleRate != -1) {
                        // The toggle field is rewritten only when it is empty or holds a different
                        // number, so text such as 12.50 for a stored 12.5 is kept as typed.
                        if (toggleSpinner.getText().isEmpty() || isDifferentText(toggleRate, toggleSpinner)) {
                            toggleSpinner.setFloatValue(toggleRate);
                        }
                    } else {
                        toggleSpinner.setText("");
                    }
                }
            }
        }
        // Logic fields follow the same restore rules. A kind is skipped unless both of its fields
        // were built.
        for (PowerData.LogicKind rate : PowerData.LogicKind.values()) {
            if (rate != LogicKind.MAX) {
                ResourceTextField staticSpinner = logicStaticProbFields[rate.ordinal()];
                ResourceTextField toggleSpinner = logicToggleRateFields[rate.ordinal()];
                if (staticSpinner != null && toggleSpinner != null) {
                    if (getRawValue(rate.getKey()) != -1) {
                        staticSpinner.setFloatValue(getRawValue(rate.getKey()));
                    } else {
                        staticSpinner.setText("");
                    }
                    float toggleRate = getPercentValue(rate.getKey());
                    if (toggleRate != -1) {
                        if (toggleSpinner.getText().isEmpty() || isDifferentText(toggleRate, toggleSpinner)) {
                            toggleSpinner.setFloatValue(toggleRate);
                        }
                    } else {
                        toggleSpinner.setText("");
                    }
                }
            }
        }
        // The supply tab is rebuilt last. This also empties the budget field and recreates the
        // voltage spinners from the current settings.
        rebuildBudgetPanel();
    }

    private boolean ensureActivityCache() {
        // Loads the tuples at most once between refreshes; the method always returns true.
        if (cachedActivityFile == null) {
            cachedActivityFile = powerSettings.getTupleVector();
        }
        return true;
    }

    private float getPercentValue(String id) {
        ensureActivityCache();
        PowerCmdsTupleIter iter = cachedActivityFile.createIter();
        // A linear scan for the first tuple whose first element equals id. The third element is
        // scaled by 100, so 0.25 gives 25; no match gives -1.
        while (iter.hasNext()) {
            PowerCmdsTuple cur = iter.nextTuple();
            if (cur.getFirst().compareTo(id) == 0) {
                float result = cur.getThird() * 100.0f;
                return result;
            }
        }
        return -1;
    }

    private float getRawValue(String id) {
        ensureActivityCache();
        PowerCmdsTupleIter iter = cachedActivityFile.createIter();
        // Same scan as getPercentValue, but returns the second element unscaled, or -1 when id is
        // absent.
        while (iter.hasNext()) {
            PowerCmdsTuple cur = iter.nextTuple();
            if (cur.getFirst().compareTo(id) == 0) {
                return cur.getSecond();
            }
        }
        return -1;
    }

    private void updateVoltageId() {
        // Reapplies the box's checked state, its enabled rule and its visibility from the settings
        // and the current grade and process combos.
        voltageIdCheckBox.setSelected(powerSettings.isFlagC());
        voltageIdCheckBox.setEnabled(isMaximumCommercial());
        voltageIdCheckBox.setVisible(powerSettings.isFlagA());
    }

    private void updateAirflowChoices(String selected) {
        ResourceComboBox airflowField = choiceFields[EnvKind.AIRFLOW.ordinal()];
        // The airflow combo exists whenever a heat-sink combo does, because both rows are added
        // only for projects that are not netlist-only.
        String oldSelection = airflowField.getSelectedText();
        airflowField.removeAllItems();
        StringList fillList = new StringList();
        // The new choices are the row that fillRow returns for the heat-sink kind named by
        // selected.
        powerSettings.fillRow(fillList, SinkKind.fromName(selected).getId());
        for (Iterator<String> iterator = fillList.iterator(); iterator.hasNext(); ) {
            airflowField.addItem(iterator.next());
        }
        // The previous airflow choice is kept if the new list still contains it; otherwise the
        // combo keeps whatever it selected while being refilled.
        if (airflowField.containsItemValue(oldSelection)) {
            airflowField.setSelectedItem(oldSelection);
        }
    }

    private void updateJunctionTemps() {
        String gradeType = (String) choiceFields[EnvKind.DEVICE_GRADE.ordinal()].getSelectedItem();
        EnvKind junctionKind = EnvKind.JUNCTION_TEMP;
        // The junction maximum for the current grade caps the other ranges. updateTempRange skips
        // junction and ambient, so only BOARD_TEMP's range changes among these three calls.
        float junctionMax = powerSettings.getMaxFor(junctionKind.getId(), gradeType);
        updateTempRange(junctionKind, gradeType, junctionMax);
        updateTempRange(EnvKind.AMBIENT_TEMP, gradeType, junctionMax);
        updateTempRange(EnvKind.BOARD_TEMP, gradeType, junctionMax);
    }

    private void updateTempRange(EnvKind type, String gradeType, float max) {
        if (type != EnvKind.JUNCTION_TEMP && type != EnvKind.AMBIENT_TEMP) {
            FloatSpinner spinner = powerSpinners[type.ordinal()];
            if (spinner != null) {
                float min = powerSettings.getMinFor(type.getId(), gradeType);
                float max2 = powerSettings.getMaxFor(type.getId(), gradeType);
                SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
                model.setMinimum(min);
                // The upper limit is the smaller of the kind's own grade maximum and the cap; for
                // example, an own maximum of 100 with a cap of 85 gives 85. The range label is
                // rewritten to match.
                model.setMaximum((max2 > max) ? max : max2);
                JLabel unitLabel = unitLabels[type.ordinal()];
                NumberFormat format = NumberUtils.createFormat(0);
                unitLabel.setText(ComponentUtils.formatStringRange(
                        format.format(min),
                        format.format((max2 > max) ? max : max2)));
            }
        }
    }

    public void setSettings(PowerData settings) {
        // Only the reference is replaced. The controls show the new settings after the next
        // refreshFromSettings, which showCentered runs.
        powerSettings = settings;
    }

    public ArrayList<PowerParameter> buildPowerRecords() {
        // Collects a PowerParameter for each value that differs from the loaded settings, plus the
        // kinds that are always sent. The list order is: load, environment (with grade and process
        // moved to the front), reset, default activity, logic toggle rates, switching activity,
        // budget, then voltages.
        ArrayList<PowerParameter> records = new ArrayList<PowerParameter>();
        for (LoadKind kind : LoadKind.values()) {
            if (kind != LoadKind.MAX) {
                FloatSpinner spinner = loadSpinners[kind.ordinal()];
                // Missing or disabled spinners are skipped. The baseline value matches the one
                // refreshFromSettings loaded.
                if (spinner != null && spinner.isEnabled()) {
                    float origVal;
                    if (kind.equals(LoadKind.LOAD)) {
                        float milliamps = powerSettings.getLoadValue(false);
                        origVal = milliamps;
                    } else {
                        origVal = powerSettings.getRateC(kind.getId());
                    }
                    float newVal = spinner.getFloatValue();
                    if (isDifferent(origVal, spinner)) {
                        records.add(new PowerSource.PowerParameter(kind.getId(), newVal, ParamKind.ACTIVITY_RATE));
                    }
                }
            }
        }
        for (EnvKind type : EnvKind.values()) {
            if (type != EnvKind.MAX) {
                ResourceComboBox choiceField = choiceFields[type.ordinal()];
                if (choiceField != null) {
                    String defValue = powerSettings.getTextD(type.getId(), false);
                    String newValue = ((String) choiceField.getSelectedItem());
                    // A choice is added only when its text differs from the stored text.
                    if (!defValue.equals(newValue)) {
                        if (!(type.equals(EnvKind.DEVICE_GRADE) || type.equals(EnvKind.PROCESS_TYPE))) {
                            records.add(new PowerSource.PowerParameter(type.getId(), newValue, ParamKind.ENV_SETTING));
                        } else {
                            // Grade and process are inserted at index 0 so they lead the list.
                            // When both change, the one that comes later in EnvKind order ends up
                            // first.
                            records.add(0, new PowerSource.PowerParameter(type.getId(), newValue, ParamKind.ENV_SETTING));
                        }
                    }
                } else {
                    FloatSpinner spinner = powerSpinners[type.ordinal()];
                    CheckBox onOffSwitch = tempCheckBoxes[type.ordinal()];
                    if (spinner != null) {
                        // When there is no check box, or the box is checked, an enabled spinner is
                        // compared with its stored value.
                        if ((onOffSwitch == null) || (onOffSwitch != null && onOffSwitch.isSelected())) {
                            if (spinner.isEnabled()) {
                                float origVal = powerSettings.getValueB(type.getId(), false);
                                float newVal = spinner.getFloatValue();
                                if (isDifferent(origVal, spinner)) {
                                    records.add(new PowerSource.PowerParameter(type.getId(), newVal, ParamKind.ENV_SETTING));
                                }
                            }
                        } else {
                            // An unchecked box sends the text "auto", but only when its state
                            // differs from the stored auto state and the row's stored category is
                            // USER.
                            boolean onDefault = isAutoTemp(type);
                            boolean onNew = onOffSwitch.isSelected();
                            if (onNew != onDefault && PowerData.PowerCategory.categoryAt(powerSettings.getIndexC(type.getId(), false)).equals(PowerData.PowerCategory.USER)) {
                                records.add(new PowerSource.PowerParameter(type.getId(), "auto", ParamKind.ENV_SETTING));
                            }
                        }
                    }
                }
            }
        }
        // A reset record is sent whenever the combo is not on NONE, whether or not it changed. It
        // is keyed by that ResetKind's id and carries the selected text.
        if (switchingResetCombo != null && PowerData.ResetKind.fromKey(switchingResetCombo.getSelectedText()) != ResetKind.NONE) {
            records.add(new PowerSource.PowerParameter(PowerData.ResetKind.fromKey(switchingResetCombo.getSelectedText()).getId(), switchingResetCombo.getSelectedText(), ParamKind.SWITCHING_ACTIVITY_RESETS));
        }
        for (PowerData.DefaultRateKind rate : PowerData.DefaultRateKind.values()) {
            if (rate != DefaultRateKind.MAX) {
                ResourceTextField defaultSpinner = defaultActivityFields[rate.ordinal()];
                if (defaultSpinner != null && defaultSpinner.isEnabled()) {
                    String value = defaultSpinner.getText();
                    float origValue = rate.getValueFrom(powerSettings);
                    // Text that does not parse is skipped here; validateInputs has already
                    // reported it as a range error.
                    try {
                        float parseVal = Float.parseFloat(value);
                        if (isDifferentText(origValue, defaultSpinner)) {
                            records.add(new PowerSource.PowerParameter(rate.getId(), parseVal, PowerParameter.ParamKind.DEFAULT_ACTIVITY_RATE));
                        }
                    } catch (NumberFormatException e) {
                    }
                }

            }
        }

        // Only kinds from withToggleRate are used here. A record is built whenever either field
        // has text, with no comparison to stored values.
        for (PowerData.LogicKind rate : PowerData.LogicKind.withToggleRate()) {
            if (rate != LogicKind.MAX) {
                ResourceTextField staticProbSpinner = logicStaticProbFields[rate.ordinal()];
                ResourceTextField ddfSpinner = logicToggleRateFields[rate.ordinal()];
                if (staticProbSpinner != null && staticProbSpinner.isEnabled() && ddfSpinner != null && ddfSpinner.isEnabled()) {
                    String values = staticProbSpinner.getText();
                    String values2 = ddfSpinner.getText();
                    if (StringUtils2.hasText(values) || StringUtils2.hasText(values2)) {
                        try {
                            // -9999 marks the half of the pair that was left empty. For example, a
                            // static value of 0.5 with an empty toggle field sends (0.5, -9999).
                            Float staticProb = -9999.0f;
                            Float ddfCount = -9999.0f;
                            if (StringUtils2.hasText(values)) {
                                staticProb = Float.valueOf(values);
                            }
                            if (StringUtils2.hasText(values2)) {
                                ddfCount = Float.valueOf(values2);
                            }
                            records.add(new PowerSource.PowerParameter(rate.getKey(), staticProb, ddfCount, PowerParameter.ParamKind.TOGGLE_RATE));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }

        // The enable-rate kinds use the same pairing and are sent as SWITCHING_ACTIVITY records.
        for (PowerData.ActivityKind rate : PowerData.ActivityKind.values()) {
            if (rate != ActivityKind.MAX) {
                ResourceTextField staticProbSpinner = staticProbFields[rate.ordinal()];
                ResourceTextField ddfSpinner = toggleRateFields[rate.ordinal()];
                if (staticProbSpinner != null && staticProbSpinner.isEnabled() && ddfSpinner != null && ddfSpinner.isEnabled()) {
                    String values = staticProbSpinner.getText();
                    String values2 = ddfSpinner.getText();
                    if (StringUtils2.hasText(values) || StringUtils2.hasText(values2)) {
                        try {
                            Float staticProb = -9999.0f;
                            Float ddfCount = -9999.0f;
                            if (StringUtils2.hasText(values)) {
                                staticProb = Float.valueOf(values);
                            }
                            if (StringUtils2.hasText(values2)) {
                                ddfCount = Float.valueOf(values2);
                            }
                            records.add(new PowerParameter(rate.getKey(), staticProb, ddfCount, ParamKind.SWITCHING_ACTIVITY));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        // The budget is sent whenever the field has text, with no comparison to a loaded value.
        // rebuildBudgetPanel always empties the field, so only typed input reaches this point.
        if ((budgetField != null) &&
                StringUtils2.hasText(budgetField.getText())) {
            try {
                records.add(new PowerParameter(PowerData.TotalKind.TOTAL_POWER.getId(), Float.valueOf(budgetField.getText()).floatValue(),
                        ParamKind.DESIGN_POWER_BUDGET));
            } catch (NumberFormatException e) {

            }
        }
        // Voltage values are read inside the same flag bracket that rebuildBudgetPanel uses when
        // it builds the spinners.
        powerSettings.setFlag(false);
        for (int i = 0; i < powerSettings.getCountC(); i++) {
            FloatSpinner spinner = voltageSpinners[i];
            if (spinner != null) {
                float origVal = powerSettings.getValueA(i, false);
                float newVal = spinner.getFloatValue().floatValue();
                if (isDifferent(origVal, spinner)) {
                    String name = powerSettings.getHeaderD(i);

                    // Voltage records are keyed by their header text rather than by an id.
                    records.add(new PowerParameter(name, newVal, ParamKind.VOLTAGE));
                }
            }
        }
        powerSettings.setFlag(true);

        return records;
    }

    private boolean isDifferent(final float origVal, final FloatSpinner spinner) {
        // NumberUtils.compareFloats decides equality, so whatever tolerance it applies also
        // decides what counts as a change.
        return NumberUtils.compareFloats(origVal, spinner.getFloatValue().floatValue()) != 0;
    }

    private boolean isDifferentText(final float origVal, final ResourceTextField spinner) {
        float newVal;
        try {
            newVal = Float.parseFloat(spinner.getText());
            return NumberUtils.compareFloats(origVal, newVal) != 0;
        } catch (NumberFormatException e) {
            // Text that does not parse counts as unchanged, so no record is built from it.
            return false;
        }
    }

    private boolean isDifferentChoice(String def, final ResourceComboBox choiceBox) {
        // Compares against the combo's selected text rather than its item object.
        return !def.equals(choiceBox.getSelectedText());
    }

    protected boolean validateInputs() {
        // Each check adds a message instead of returning, so the user sees every problem at once.
        // The initial capacity is only a size hint.
        ArrayList<String> list = new ArrayList<String>(PowerData.LoadKind.size());
        if (!StringUtils2.hasText(resultsNameField.getText())) {
            list.add("Please specify a valid results name");
        }

        // overwriteOutput is reset on every call and set only when a valid output file name is
        // present.
        overwriteOutput = false;
        outputFileName = outputFileCheckBox.isSelected() ? outputFileChooser.getResolvedText() : null;
        if (StringUtils2.hasText(outputFileName)) {
            // A null from getPathOrText(true) ends validation at once with false and shows no
            // message list. An empty result adds a message instead; the XPE, RPX and SAIF checks
            // below follow the same rule.
            outputFileName = outputFileChooser.getPathOrText(true);
            if (outputFileName == null) {
                return false;
            }
            if (!StringUtils2.hasText(outputFileName)) {
                list.add("Please specify a valid output file name");
            } else {
                // Taken from rpxOption, the report panel's append button.
                overwriteOutput = rpxOption.isSelected();
            }
        }

        xpeOutputName = xpeCheckBox.isSelected() ? xpeFileChooser.getResolvedText() : null;
        if (StringUtils2.hasText(xpeOutputName)) {
            xpeOutputName = xpeFileChooser.getPathOrText(true);
            if (xpeOutputName == null) {
                return false;
            }
            if (!StringUtils2.hasText(xpeOutputName)) {
                list.add("Please specify a valid XPE output file name");
            }
        }

        rpxOutputName = rpxFileCheckBox.isSelected() ? rpxFileChooser.getResolvedText() : null;
        if (StringUtils2.hasText(rpxOutputName)) {
            rpxOutputName = rpxFileChooser.getPathOrText(true);
            if (rpxOutputName == null) {
                return false;
            }
            if (!StringUtils2.hasText(rpxOutputName)) {
                list.add("Please specify a valid RPX output file name");
            }
        }

        // The simulation file has no check box, so any resolved text is validated.
        saifInputName = saifFileChooser.getResolvedText();
        if (StringUtils2.hasText(saifInputName)) {
            saifInputName = saifFileChooser.getPathOrText(true);
            if (saifInputName == null) {
                return false;
            }
            if (!StringUtils2.hasText(saifInputName)) {
                list.add("Please specify a valid SAIF input file name");
            }
        }

        float lastValue = 0.0f;

        float min = 0.0f;
        float max = 0.0f;
        float newVal;

        for (LoadKind kind : LoadKind.values()) {
            if (kind != LoadKind.MAX) {
                FloatSpinner spinner = loadSpinners[kind.ordinal()];
                if (spinner != null) {
                    // newVal is read before any retyped text is pushed into the spinner, and the
                    // range check below uses that earlier value.
                    newVal = spinner.getFloatValue();
                    String actualText = spinner.getTextField3().getText();
                    // When the field text differs from the spinner value formatted for the default
                    // locale, the text is pushed back into the spinner as typed.
                    String fomattedValue = NumberFormat.getInstance().format(newVal);
                    if (!fomattedValue.equals(actualText)) {
                        spinner.setValue(actualText);
                    }
                    min = powerSettings.getRateA(kind.getId());
                    max = powerSettings.getRateB(kind.getId());
                    if (newVal < min || newVal > max) {
                        String error = "The valid range for '" + powerSettings.getLabelB(kind.getId()) + "' is " + min + " to " + max;
                        list.add(error);
                    }
                }
            }
        }

        for (EnvKind type : EnvKind.values()) {
            if (type != EnvKind.MAX) {
                FloatSpinner spinner = powerSpinners[type.ordinal()];
                if (spinner != null && spinner.isEnabled()) {
                    newVal = spinner.getFloatValue();
                    String actualText = spinner.getTextField3().getText();
                    String fomattedValue = NumberFormat.getInstance().format(newVal);
                    if (!fomattedValue.equals(actualText)) {
                        spinner.setValue(actualText);
                    }
                    // Junction and ambient temperature are not range-checked here. Other kinds are
                    // checked against the model limits, which updateTempRange may have narrowed.
                    if (type != EnvKind.JUNCTION_TEMP && type != EnvKind.AMBIENT_TEMP) {
                        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
                        min = ((Float) model.getMinimum()).floatValue();
                        max = ((Float) model.getMaximum()).floatValue();
                        if (newVal < min || newVal > max) {
                            String err2 = "The valid range for '" + type.getName() + "' is " + min + " to " + max;
                            list.add(err2);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < powerSettings.getCountC(); i++) {
            FloatSpinner spinner = voltageSpinners[i];
            if (spinner != null) {
                newVal = spinner.getFloatValue();
                String actualText = spinner.getTextField3().getText();
                String formattedValue = NumberFormat.getInstance().format(newVal);
                if (!formattedValue.equals(actualText)) {
                    spinner.setValue(actualText);
                }
                min = powerSettings.getCellD(i);
                max = powerSettings.getCellE(i);
                if (newVal < min || newVal > max) {
                    String error = "The valid range for '" + powerSettings.getHeaderD(i) + "'" + " is " + min + " to " + max;
                    list.add(error);
                }
            }
        }
        float min2;
        float max2;
        // Empty default fields are allowed. Unparsable text gets the same range message as a value
        // out of range.
        for (PowerData.DefaultRateKind rate : PowerData.DefaultRateKind.values()) {
            if (rate != DefaultRateKind.MAX) {
                ResourceTextField spinner = defaultActivityFields[rate.ordinal()];
                if (spinner != null && spinner.isEnabled()) {
                    String val = spinner.getText();
                    if (StringUtils2.hasText(val)) {
                        min2 = rate.getMinValue();
                        max2 = rate.getMaxValue();
                        float parseVal = -1;
                        try {
                            parseVal = Float.valueOf(val);
                            if (parseVal < min2 || parseVal > max2) {
                                String error = "The valid range for '" + rate.getName() + "'" + " is " + min2 + " to " + max2;
                                list.add(error);
                            }
                        } catch (NumberFormatException e) {
                            String error = "The valid range for '" + rate.getName() + "'" + " is " + min2 + " to " + max2;
                            list.add(error);
                        }
                    }
                }
            }
        }
        for (PowerData.ActivityKind rate : PowerData.ActivityKind.values()) {
            if (rate != ActivityKind.MAX) {
                ResourceTextField staticProbSpinner = staticProbFields[rate.ordinal()];
                ResourceTextField ddfSpinner = toggleRateFields[rate.ordinal()];
                // -1 means not set or invalid. The bound that depends on the toggle rate is
                // checked only when both halves parsed and passed their own ranges.
                Float staticProb = -1.0F;
                Float ddfCount = -1.0F;
                if (staticProbSpinner != null && staticProbSpinner.isEnabled()) {
                    String values = staticProbSpinner.getText();
                    if (StringUtils2.hasText(values)) {
                        // A filled static field next to an empty, enabled toggle field is an
                        // error. The mirror check below covers the other way round, so the two
                        // must be filled together.
                        if (ddfSpinner != null && ddfSpinner.isEnabled() && !StringUtils2.hasText(ddfSpinner.getText())) {
                            String error = "Toggle rate and static probability for " + rate.getDisplayName() + " need to be specified together";
                            list.add(error);
                        } else {
                            min2 = rate.getStaticMin();
                            max2 = rate.getStaticMax();
                            try {
                                float parsed = Float.valueOf(values);
                                if (parsed < min2 || parsed > max2) {
                                    String error = "The valid range for '" + rate.getDisplayName() + "'" + " static probability is " + min2 + " to " + max2;
                                    list.add(error);
                                } else {
                                    staticProb = parsed;
                                }
                            } catch (NumberFormatException e) {
                                String error = "The valid range for '" + rate.getDisplayName() + "'" + " static probability is " + min2 + " to " + max2;
                                list.add(error);
                            }
                        }
                    }
                }
                if (ddfSpinner != null && ddfSpinner.isEnabled()) {
                    String values2 = ddfSpinner.getText();
                    if (StringUtils2.hasText(values2)) {
                        if (staticProbSpinner != null && staticProbSpinner.isEnabled() && !StringUtils2.hasText(staticProbSpinner.getText())) {
                            String error = "Toggle rate and static probability for " + rate.getDisplayName() + " need to be specified together";
                            list.add(error);
                        } else {
                            float min1 = rate.getToggleMin();
                            float max1 = rate.getToggleMax();
                            try {
                                float parsed = Float.valueOf(values2);
                                if (parsed < min1 || parsed > max1) {
                                    String error = "The valid range for '" + rate.getDisplayName() + "'" + " toggle rate is " + min1 + " to " + max1;
                                    list.add(error);
                                } else {
                                    ddfCount = parsed;
                                }
                            } catch (NumberFormatException e) {
                                String error = "The valid range for '" + rate.getDisplayName() + "'" + " toggle rate is " + min1 + " to " + max1;
                                list.add(error);
                            }
                        }
                    }
                }
                // Static probability must lie within [toggle/200, 1 - toggle/200]
                if (staticProb != -1.0F && ddfCount != -1.0F) {
                    // For toggle rate 50 the bounds are 0.25 and 0.75, so a static 0.8 is
                    // rejected. Toggle rate 100 allows only 0.5.
                    float min1 = ddfCount / 200;
                    float max1 = 1 - ddfCount / 200;
                    if (staticProb < min1 || staticProb > max1) {
                        String error = "Based on the toggle rate provided for '" + rate.getDisplayName() + "' the valid range for static probability is " + min1 + " to " + max1 + " ";
                        list.add(error);
                    }
                }
            }
        }
        // Logic kinds repeat the same checks over every LogicKind value, not only the
        // withToggleRate subset used when records are built.
        for (PowerData.LogicKind rate : PowerData.LogicKind.values()) {
            if (rate != LogicKind.MAX) {
                ResourceTextField staticProbSpinner = logicStaticProbFields[rate.ordinal()];
                ResourceTextField ddfSpinner = logicToggleRateFields[rate.ordinal()];
                Float staticProb = -1.0F;
                Float ddfCount = -1.0F;
                if (staticProbSpinner != null && staticProbSpinner.isEnabled()) {
                    String values = staticProbSpinner.getText();
                    if (StringUtils2.hasText(values)) {
                        if (ddfSpinner != null && ddfSpinner.isEnabled() && !StringUtils2.hasText(ddfSpinner.getText())) {
                            String error = "Toggle rate and static probability for " + rate.getDisplayName() + " need to be specified together";
                            list.add(error);
                        } else {
                            min2 = rate.getStaticMin();
                            max2 = rate.getStaticMax();
                            try {
                                float parsed = Float.valueOf(values);
                                if (parsed < min2 || parsed > max2) {
                                    String error = "The valid range for '" + rate.getDisplayName() + "'" + " static probability is " + min2 + " to " + max2;
                                    list.add(error);
                                } else {
                                    staticProb = parsed;
                                }
                            } catch (NumberFormatException e) {
                                String error = "The valid range for '" + rate.getDisplayName() + "'" + " static probability is " + min2 + " to " + max2;
                                list.add(error);
                            }
                        }
                    }
                }
                if (ddfSpinner != null && ddfSpinner.isEnabled()) {
                    String values2 = ddfSpinner.getText();
                    if (StringUtils2.hasText(values2)) {
                        if (staticProbSpinner != null && staticProbSpinner.isEnabled() && !StringUtils2.hasText(staticProbSpinner.getText())) {
                            String error = "Toggle rate and static probability for " + rate.getDisplayName() + " need to be specified together";
                            list.add(error);
                        } else {
                            float min1 = rate.getToggleMin();
                            float max1 = rate.getToggleMax();
                            try {
                                float parsed = Float.valueOf(values2);
                                if (parsed < min1 || parsed > max1) {
                                    String error = "The valid range for '" + rate.getDisplayName() + "'" + " toggle rate is " + min1 + " to " + max1;
                                    list.add(error);
                                } else {
                                    ddfCount = parsed;
                                }
                            } catch (NumberFormatException e) {
                                String error = "The valid range for '" + rate.getDisplayName() + "'" + " toggle rate is " + min1 + " to " + max1;
                                list.add(error);
                            }
                        }
                    }
                }
                // Same bounds as for the activity kinds; toggle rate 20, for example, allows
                // static probability from 0.1 to 0.9.
                if (staticProb != -1.0F && ddfCount != -1.0F) {
                    float min1 = ddfCount / 200;
                    float max1 = 1 - ddfCount / 200;
                    if (staticProb < min1 || staticProb > max1) {
                        String error = "Based on the toggle rate provided for '" + rate.getDisplayName() + "' the valid range for static probability is " + min1 + " to " + max1 + " ";
                        list.add(error);
                    }
                }
            }
        }
        // The budget only has to parse as a float; no range is enforced.
        if (budgetField != null && StringUtils2.hasText(budgetField.getText())) {
            try {
                Float.valueOf(budgetField.getText());
            } catch (NumberFormatException e) {
                list.add("Please specify a valid design power budget");
            }
        }
        // One dialog lists every collected message, and the false result makes submit stop before
        // the base submit.
        if (list.size() > 0) {
            ComponentUtils.showInvalidValues(this, "Estimate Power", list);
            return false;
        }
        return true;
    }

    @Override
    protected void initButtons(JPanel buttonPane) {
        String okTitle = "Save these settings and run";
        // OK and Cancel report to this dialog through the action commands ok and cancel. OK is
        // also the root pane's default button, so Enter triggers it.
        okButton = createButton("OK", PaResourceKey.XPowerSettingsDialog_SAVE_THESE_SETTINGS_AND_RUN);
        okButton.setToolTipText(PaResourceKey.XPowerSettingsDialog_SAVE_THESE_SETTINGS_AND_RUN + " " + dialogTitle(powerView.getProjectBase()).toLowerCase());
        okButton.setActionCommand("ok");
        Descriptions.currentText = "Cancel these settings";
        cancelButton = createButton("Cancel", PaResourceKey.XPowerSettingsDialog_CANCEL);
        cancelButton.setActionCommand("cancel");
        okButton.addActionListener(this);
        okButton.setDefaultCapable(true);
        cancelButton.addActionListener(this);
        ArrayList<JButton> list = new ArrayList<JButton>();
        list.add(okButton);
        list.add(cancelButton);
        // Both buttons are given the same width before they are added.
        ComponentUtils.equalizeButtonWidths(list);
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        getRootPane().setDefaultButton(okButton);
    }

    public void selectTab(String tabName) {
        if (StringUtils2.hasText(tabName)) {
            // An empty or unknown name falls back to the first tab. showCentered then refreshes
            // the controls and shows the dialog.
            int index = tabbedPane.indexOfTab(tabName);
            if (index >= 0) {
                tabbedPane.setSelectedIndex(index);
            } else {
                tabbedPane.setSelectedIndex(0);
            }
        } else {
            tabbedPane.setSelectedIndex(0);
        }
        showCentered();
    }

    @Override
    public void showCentered() {
        // Reloading first makes each opening reflect the current powerSettings, overwriting
        // earlier edits in the controls that refreshFromSettings restores.
        refreshFromSettings();
        super.showCentered();
    }

    @Override
    public void submit() {
        // Invalid input stops here, before the base submit and before any command work.
        if (!validateInputs()) {
            return;
        }
        super.submit();
        // Without an executable run command nothing runs, though the base submit has already taken
        // place.
        PowerEstimationCommand command = (PowerEstimationCommand) powerView.findCommand(CommandId.RUN_POWER_ESTIMATION);
        if (command != null && command.isExecutable()) {
            String baseName = resultsNameField.getText();
            String verifiedName = baseName;
            // Appends (1), (2) and so on to the base name until no panel has that title. With run
            // and run(1) taken, the result is run(2); the suffix replaces the previous one rather
            // than nesting.
            int index = 1;
            while (resultNameExists(verifiedName)) {
                verifiedName = baseName + "(" + index + ")";
                index++;

            }
            command.setOutputPath(verifiedName);
            command.setPowerModel(powerSettings);
            // Records are built here, after validation, so they reflect the controls as they were
            // checked.
            command.setPowerItems(buildPowerRecords());
            command.setActivityFile(outputFileName);
            command.setStimulusFile(xpeOutputName);
            command.setWaveformFile(rpxOutputName);
            command.setVcdFile(saifInputName);
            command.setVerbose(overwriteOutput);
            command.setResetActivity(resetActivityCheckBox.isChecked());
            // The voltage ID choice is passed only when the box is both visible and enabled.
            if(voltageIdCheckBox.isVisible()&&voltageIdCheckBox.isEnabled()){
                command.setDumpAll(voltageIdCheckBox.isSelected());
            }
            command.execute();
        }
    }

    private boolean resultNameExists(String name) {
        // A name exists when a design panel is titled "<dialog title> - <name>".
        return powerView.getDesignPanel().findByTitle(dialogTitle(powerView.getProjectBase()) + " - " + name) != null;

    }

    /**
     * Progress task that loads the design's constrained clocks and shows them in
     * constrainedClocksPanel. loadClocks must run before populate, because populate reads
     * clockData.
     */
    private class ConstrainedClocksTask extends MessageDialogBase {
        private MessageLeafNode clockData;
        private FilterableTable2 clockTable;

        public ConstrainedClocksTask() {
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void populate(int currentStep) {
            // The panel is emptied first, so a repeated run replaces the old table or message
            // rather than adding to it.
            constrainedClocksPanel.removeAll();
            if (clockData.getSize() > 0) {
                JPanel table = buildTable(new ClockTableModel(clockData));
                constrainedClocksPanel.add(table, BorderLayout.CENTER);
                // Widths are set once the table exists: the clock column gets a scaled 300 and the
                // period column a minimum width.
                JTableUtils.setColumnPreferredWidth(clockTable, 0, ComponentUtils.scaleFloat(300f));
                JTableUtils.setColumnMinimumWidth(clockTable, 1);
            } else {
                RecordableLabel noClocks = new RecordableLabel("There are no constrained clocks in the design.");
                constrainedClocksPanel.add(noClocks, BorderLayout.NORTH);
            }
            // revalidate lays the panel out again, because components were swapped in a panel that
            // may already be showing.
            constrainedClocksPanel.revalidate();
        }

        private JPanel buildTable(ClockTableModel model) {
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setOpaque(false);
            panel.setBorder(ComponentUtils.createLineBorder());
            String tableTitle = "Power Settings Table";
            clockTable = new FilterableTable2(model, PaResourceKey.XPowerSettingsDialog_POWER_SETTINGS_TABLE);
            clockTable.setupLayout();
            clockTable.getTableHeader().setDefaultRenderer(new ClockHeaderRenderer());
            clockTable.setSortable(true);
            clockTable.autoFitColumns();
            TableColumn column = clockTable.getColumnModel().getColumn(0);
            // Clock names use a NumberCellRenderer2 with middle alignment; periods use the
            // left-aligning renderer.
            NumberCellRenderer2 alignRenderer = new NumberCellRenderer2();
            alignRenderer.setAlignment(Alignment.MIDDLE);
            column.setCellRenderer(alignRenderer);
            clockTable.getColumnModel().getColumn(1).setCellRenderer(new PowerTableCellRenderer());
            // The header is added by hand because the table sits in a plain panel; only a scroll
            // pane would add it automatically.
            panel.add(clockTable.getTableHeader(), BorderLayout.PAGE_START);
            panel.add(clockTable, BorderLayout.CENTER);
            return panel;
        }

        @Override
        public String getWaitMessage() {
            return "Analyzing constraints...";
        }

        @Override
        public String getTitle() {
            return "Constrained Clocks";
        }

        @Override
        public void loadClocks() {
            // Fetches clock data for the design through TimingChecks; populate reads it
            // afterwards.
            clockData = TimingChecks.forDesign(powerView.getProjectData());
        }
    }

    /**
     * Read-only two-column table model over the clock data. Each row is one clock, with its name
     * and its period.
     */
    private static class ClockTableModel extends AbstractTableModel {
        private static final int COLUMN_COUNT = 2;
        private String[] columnNames;
        private MessageLeafNode clockData;

        public ClockTableModel(MessageLeafNode storage) {
            clockData = storage;
            columnNames = new String[COLUMN_COUNT];
            columnNames[0] = "Clock";
            columnNames[1] = "Period";
        }

        @Override
        public String getColumnName(int column) {
            return columnNames[column];
        }

        @Override
        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        @Override
        public int getRowCount() {
            // The row count comes straight from the clock data; populate builds a new model for
            // each load.
            return clockData.getSize();
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Column 0 is the clock name. Any other column gives the period formatted by
            // NumberUtils.createFormat(3) with an " ns" suffix.
            NumberFormat format = NumberUtils.createFormat(3);
            String clock = clockData.getClockName(row);
            float period = clockData.getClockPeriod(row);
            switch (column) {
                case 0:
                    return clock;
                default:
                    return format.format(period) + " ns";
            }
        }
    }

    /**
     * Header renderer that paints each column title on the theme's header background inside a
     * colored line border.
     */
    private static class ClockHeaderRenderer extends JLabel implements TableCellRenderer {
        ClockHeaderRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.LEADING);
            setName("ClockTableTableHeader.renderer");
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setOpaque(true);
            setBackground(ThemeColors.getHeaderBackground());
            setText(value.toString());
            // Compact mode adds inner padding around the text inside the line border.
            if (LookAndFeelSettings.isCompactMode()) {
                setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createColoredBorder(0, 0, 1, 1, ThemeColors.getBorderColor()),
                        ComponentUtils.createEmptyInsetsBorder(1, 3, 1, 3)));
            } else {
                setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 1, ThemeColors.getBorderColor()));
            }
            return this;
        }

        @Override
        public Border getBorder() {
            // Always reports the plain line border, even while the compound border is set for
            // compact mode.
            return ComponentUtils.createColoredBorder(0, 0, 1, 1, ThemeColors.getBorderColor());
        }
    }

    private class PowerTableCellRenderer extends NumberCellRenderer2 {

        public PowerTableCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
            // Left-aligns the text when the base renderer returns a JLabel, then returns the
            // renderer itself.
            if (component instanceof JLabel) {
                ((JLabel) component).setHorizontalAlignment(SwingConstants.LEFT);
            }
            return this;
        }
    }

    /**
     * Collapsible section whose analysis step loads and shows the constrained clocks.
     */
    private class ConstrainedClocksSection extends CollapsibleSection.Base {

        public ConstrainedClocksSection(String sectionTitle, Component content) {
            super(sectionTitle, content, false);
        }

        @Override
        protected void runAnalysis() {
            // Starts the clock task in a progress dialog on the owner window, then runs the base
            // analysis step.
            ConstrainedClocksTask viewTask = new ConstrainedClocksTask();
            new ProgressDialog(powerView.getWindow(), viewTask).start();
            super.runAnalysis();
        }
    }
}
