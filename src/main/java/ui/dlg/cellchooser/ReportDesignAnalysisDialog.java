/*
 * Collects options for a report_design_analysis Tcl command in a two-tab form and runs it: the
 * Options tab holds the Timing, Complexity and Congestion sections, and the Advanced tab holds
 * cell scope, output files and miscellaneous flags. The input controls report edits to
 * changeTracker, whose callback onChanged copies the widget states into a ReportOptions holder
 * through collectOptions and writes the text from ReportOptions.toString into the command line
 * field. Listeners on the section and option check boxes enable or disable the controls that
 * depend on them. submit validates the form, stores the open-in-new-tab preference and opens the
 * timer settings dialog of reportRunner. Only when that dialog's task ends with STATUS_DONE does a
 * ReportTask run in a ProgressDialog; it executes the command text and may then show the report in
 * the existing results view.
 */
package ui.dlg.cellchooser;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.ChangeForwarder;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import findusages.ObjectType;
import ui.dlg.timing.ObjectListDialog;
import ui.dlg.timing.ReportOutputPanel;
import ui.dlg.timing.TimingDialogUtils;
import ui.data.common.TaskStatus;
import ui.data.results.ResultNameSet;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.TitledSectionPanel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.analysis.DesignAnalysisResultsView;
import ui.views.analysis.RdaReportModel;
import ui.views.messages.MessageDialogBase;
import ui.views.timer.settings.TimerSettingsPanel;

/**
 * Implements ChangeCallback so the ChangeForwarder built in the constructor can call onChanged
 * back on this dialog whenever a wired control changes.
 */
public class ReportDesignAnalysisDialog extends StandardDialog2 implements
        ChangeCallback {
    /**
     * Body panel holding the results name row, the tab pane, and the command and open-in-new-tab
     * rows. init builds it, and createBodyComponent reuses it when it is already set.
     */
    protected JPanel mainPanel;
    /**
     * Timer settings panel shared with the specific paths picker and the tab pane. submit attaches
     * an end listener to it and opens its settings dialog, and showCentered reloads its settings
     * each time the dialog appears.
     */
    private TimerSettingsPanel reportRunner;
    private ReportOutputPanel outputFileChooser;
    /**
     * Command line panel whose field shows the generated command; ReportTask executes the text
     * this panel holds.
     */
    private CommandLinePanel nameField;
    private ChangeForwarder changeTracker;
    /**
     * Created by collectOptions on the first change, then overwritten field by field on every
     * later change.
     */
    private ReportOptions options;
    /**
     * Open-in-new-tab check box; submit stores its state under getSettingKey, and ReportTask reads
     * that state back.
     */
    private CheckBox saveCheckBox;
    private FloorplanView project;
    /**
     * Registry of design analysis result names for this session. It proposes unique default names
     * with the design_analysis_ prefix and lets ReportTask detect a clash.
     */
    private ResultNameSet resultNames;
    private ResourceTextField resultNameField;

    private CheckBox complexityCheckBox;
    private TitledSectionPanel complexityGroup;
    private JPanel reportPanel;
    private CheckBox cellsCheckBox;
    /**
     * Cell picker restricted to timing cells; its text becomes the -cells value when cellsCheckBox
     * is active.
     */
    private ObjectListDialog cellPicker;
    private CheckBox depthCheckBox;
    private ResourceSpinner depthSpinner;
    private CheckBox timingCheckBox;
    private ResourceRadioButton allPathsRadio;
    private ResourceRadioButton specificPathsRadio;
    /**
     * Assigned in createTimingPanel, not in createControls, so the listeners that toggle it must
     * only run after the layout has been built.
     */
    private RecordableLabel pathDelayLabel;
    private ResourceComboBox pathDelayCombo;
    private RecordableLabel maxPathsField;
    private ResourceSpinner maxPathsSpinner;
    private JPanel specificPathsPanel;
    /**
     * Timing path picker; its text becomes the -of_timing_paths value when the Specific paths
     * radio is chosen.
     */
    private TimingPathsChooserDialog specificPathsPicker;
    private CheckBox extendCheckBox;
    private CheckBox logicLevelCheckBox;
    private CheckBox routedVsEstimatedCheckBox;
    private RecordableLabel pathsCountField;
    private ResourceSpinner pathsCountSpinner;
    private CheckBox routesCheckBox;
    private TitledSectionPanel timingGroup;
    
    private CheckBox congestionCheckBox;
    private TitledSectionPanel congestionGroup;
    private CheckBox congestionLevelCheckBox;
    private ResourceSpinner congestionLevelSpinner;

    protected CheckBox quietCheckBox;
    protected CheckBox verboseCheckBox;

	/**
	 * Order matters here: resultNames and changeTracker must exist before init runs. Building the
	 * controls registers changeTracker on them, and buildOptionsPanel asks resultNames for the
	 * first name.
	 */
	public ReportDesignAnalysisDialog(FloorplanView project) {
		super(project.getWindow(), CommandId.REPORT_DESIGN_ANALYSIS.getDisplayName(true));
		
		this.project = project;
		this.resultNames = ResultNameSet.getInstance(this.project.getSession(), ViewType2.DESIGN_ANALYSIS_RESULTS.getName());
		this.resultNames.setPrefix("design_analysis_");

		this.changeTracker = new ChangeForwarder(this);
		
		init();

	}
	
	@Override
    protected void init() {
        // createBodyComponent reuses this panel when it is already set, so all controls are built
        // once here before the base class initialisation runs.
        mainPanel = buildOptionsPanel();
        super.init();
        setOkOnRestore(true);
    }

    @Override
    protected String getTitleText() {
        return "Generate in-depth analysis reports of top timing paths and quantify the design complexity.";
    }

    /**
     * Default of the maximum paths spinner, whose model accepts 1 to 2000000000 in steps of 1.
     */
    public static int defaultMaxPaths() {
        return 10;
    }
    
    /**
     * Default of the logic level distribution paths spinner, whose range is 1 to 2000000000.
     */
    public static int defaultPathsCount() {
    	return 1000;
    }
    
    /**
     * Default of the hierarchical depth spinner, whose range is 0 to 2000000000; the spinner
     * starts disabled until its check box is active.
     */
    public static int defaultDepth() {
    	return 2;
    }
	
    @Override
    protected Component createBodyComponent() {
        // init normally builds the panel already; this guard builds it only when this method runs
        // first.
        if (mainPanel == null) {
            mainPanel = buildOptionsPanel();
        }
        TextPanel panel = new TextPanel();
        panel.setLayout(new BorderLayout());
        panel.add(mainPanel);
        return panel;
    }
    
    /**
     * createControls must run first, because the layout helpers below only place components that
     * it instantiates.
     */
    protected JPanel buildOptionsPanel() {
        createControls();
        JPanel panel = new JPanel();
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        int row = 0;

        // Row 0 holds the results name field, which also reports edits to changeTracker; row
        // advances to 1 afterwards.
        resultNameField = TimingDialogUtils.addResultsNameField(panel, constraints, row++, changeTracker);
        final ResourceTabbedPane tabs = createTabbedPane();
        // After a tab switch, focus moves to the content of the newly selected tab.
        tabs.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ComponentUtils.requestFocusLater(tabs.getSelectedComponent());
            }
        });
        ComponentUtils.setConstraintsFull(constraints, 0, row++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        constraints.insets.set(4, 0, 0, 0);
        // Weight 1.0 on both axes lets the tabs absorb any extra space when the dialog grows.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        panel.add(tabs, constraints); 
        // row is 2 here, so the command row and the open-in-new-tab row take rows 2 and 3.
        addNameAndSaveRows(panel, constraints, row);
        resultNameField.setText(resultNames.nextUniqueName());
        
        return panel;
	}
    
    @Override
    public void showCentered() {
        // Each time the dialog is shown, this reloads the timer settings and proposes a fresh name
        // from resultNames instead of keeping the previous results name.
        reportRunner.loadSettings();
        resultNameField.setText(resultNames.nextUniqueName());
        super.showCentered();
    }

	/**
	 * Instantiates the controls and their listeners. Order matters: createSpecificPathsPanel needs
	 * reportRunner and specificPathsRadio, and several listeners read controls created further
	 * down, so those listeners must not fire before this method finishes.
	 */
	private void createControls() {
		String cptComplKey = "Perform complexity analysis";
		String cptHier = "Hierarchical depth";
		String tmeComplKey = "Perform timing paths characteristics analysis";
		String congComplKey = "Report congestion and modules crossing SLR boundaries (SSI devices only)";
		String cptMinCongKey = "Minimum congestion level: ";
		String cptMaxPathsKey = "Maximum number of paths: ";
		String maxPathDelayKey = "Path Delay Type";
		String pathsCountKey = "Number of paths spinner";
		String congLevelKey = "Minimum congestion level spinner";
		
        // Preferred height of a plain text field, applied to check boxes, spinners and the combo
        // so that their rows line up.
        int height = new ResourceTextField((Resource2) null)
                .getPreferredSize().height;

        complexityGroup = new TitledSectionPanel("Complexity", false, Strings2.ReportDesignAnalysisDialog_PERFORM_COMPLEXITY_ANALYSIS);
        // The section title doubles as the check box that turns complexity analysis on.
        complexityCheckBox = complexityGroup.getTitleLabel();
        complexityCheckBox.addChangeListener(changeTracker);
        // The depth check box is usable only while complexity is selected; the depth spinner in
        // turn follows the depth check box.
        complexityCheckBox.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (complexityCheckBox.isSelected()) {
					depthCheckBox.setEnabled(true);
				} else {
					depthCheckBox.setEnabled(false);
				}
			}
		});
        
        // Builds the cell scope box that createAdvancedPanel later places on the Advanced tab.
        this.createReportPanel();
        
        depthCheckBox = new CheckBox("Hierarchical depth: ", false,Strings2.ReportDesignAnalysisDialog_HIERARCHICAL_DEPTH);
        // Enables the spinner only while the depth check box is active. collectOptions reads the
        // spinner value regardless, but toString emits -hierarchical_depth only when the check box
        // is active.
        depthCheckBox.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				if (depthCheckBox.isActive()) {
					depthSpinner.setEnabled(true);
				} else {
					depthSpinner.setEnabled(false);
				}
			}
		});
        depthCheckBox.addChangeListener(changeTracker);
        ComponentUtils.setPreferredHeight(depthCheckBox, height);
        
        // The spinner starts disabled to match the unchecked depth check box.
        depthSpinner = new ResourceSpinner(new SpinnerNumberModel(defaultDepth(), 0, 2000000000, 1), Strings2.ReportDesignAnalysisDialog_SPECIFY_HIERARCHICAL_DEPTH);
        ComponentUtils.setPreferredHeight(depthSpinner, height);
        depthSpinner.setEnabled(false);
        depthSpinner.addChangeListener(changeTracker);
        
        // Must exist before createSpecificPathsPanel, which hands it to the timing path picker.
        this.reportRunner = new TimerSettingsPanel(this.project);
        
        timingGroup = new TitledSectionPanel("Timing", true, Strings2.ReportDesignAnalysisDialog_PERFORM_TIMING_PATHS_CHARACTERISTICS);
        timingCheckBox = timingGroup.getTitleLabel();
        timingCheckBox.addChangeListener(changeTracker);
        // This is an action listener, so it runs on user clicks. Instead of enabling every child
        // control, it restores each one from the current radio and logic level state. For example,
        // checking Timing again while Specific paths is selected and logic level is unchecked
        // leaves the delay type, max paths, paths count and routes controls disabled.
        timingCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (timingCheckBox.isSelected()) {
					allPathsRadio.setEnabled(true);
					specificPathsRadio.setEnabled(true);
					routedVsEstimatedCheckBox.setEnabled(true);
					logicLevelCheckBox.setEnabled(true);
					extendCheckBox.setEnabled(true);
					if (allPathsRadio.isSelected()) {
						pathDelayLabel.setEnabled(true);
						pathDelayCombo.setEnabled(true);
						maxPathsField.setEnabled(true);
						maxPathsSpinner.setEnabled(true);
					} else if (specificPathsRadio.isSelected()) {
						pathDelayLabel.setEnabled(false);
						pathDelayCombo.setEnabled(false);
						maxPathsField.setEnabled(false);
						maxPathsSpinner.setEnabled(false);
					}
					if (logicLevelCheckBox.isSelected()) {
						pathsCountField.setEnabled(true);
						pathsCountSpinner.setEnabled(true);
						routesCheckBox.setEnabled(true);
					} else {
						pathsCountField.setEnabled(false);
						pathsCountSpinner.setEnabled(false);
						routesCheckBox.setEnabled(false);
					}
				} else {
					allPathsRadio.setEnabled(false);
					specificPathsRadio.setEnabled(false);
					pathDelayLabel.setEnabled(false);
					pathDelayCombo.setEnabled(false);
					maxPathsField.setEnabled(false);
					maxPathsSpinner.setEnabled(false);
					extendCheckBox.setEnabled(false);
					logicLevelCheckBox.setEnabled(false);
					routedVsEstimatedCheckBox.setEnabled(false);
					pathsCountField.setEnabled(false);
					pathsCountSpinner.setEnabled(false);
					routesCheckBox.setEnabled(false);
				}
			}
		});
        
        // collectOptions maps text containing max to -setup and text containing min to -hold, so
        // min_max yields both flags.
        Vector<String> list = new Vector<>(3);
        list.add("min");
        list.add("max");
        list.add("min_max");
        pathDelayCombo = new ResourceComboBox(maxPathDelayKey, list, Strings2.ReportDesignAnalysisDialog_PATH_DELAY_TYPE);
        // The default max produces only -setup.
        pathDelayCombo.setSelectedItem("max");
        pathDelayCombo.setPreferredWidth(ComponentUtils.scaleFloat(75));
        ComponentUtils.setPreferredHeight(pathDelayCombo, height);
        pathDelayCombo.addItemListener(changeTracker);
        
        maxPathsField = new RecordableLabel(cptMaxPathsKey, 10);
        
        // Feeds -max_paths, which toString adds only when timing is on and specific paths are not
        // in use.
        maxPathsSpinner = new ResourceSpinner(new SpinnerNumberModel(defaultMaxPaths(), 1, 2000000000, 1), Strings2.ReportDesignAnalysisDialog_MAXIMUM_NUMBER_OF_PATHS);
        ComponentUtils.setPreferredHeight(maxPathsSpinner, height);
        maxPathsSpinner.addChangeListener(changeTracker);
        
        // Grouping the two radios makes selecting one deselect the other; All paths starts
        // selected.
        ButtonGroup btn = new ButtonGroup();
        
        allPathsRadio = new ResourceRadioButton("All paths", true, Strings2.ReportDesignAnalysisDialog_ALL_PATHS);
        // All paths enables the delay type and max paths controls and disables the picker; the
        // Specific paths listener below does the opposite.
        allPathsRadio.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				pathDelayLabel.setEnabled(true);
				pathDelayCombo.setEnabled(true);
				maxPathsField.setEnabled(true);
				maxPathsSpinner.setEnabled(true);
				specificPathsPicker.setEnabled(false);
			}
		});
        allPathsRadio.addChangeListener(changeTracker);
        
        specificPathsRadio = new ResourceRadioButton("Specific paths", false, Strings2.ReportDesignAnalysisDialog_SPECIFIC_PATHS);
        specificPathsRadio.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				pathDelayLabel.setEnabled(false);
				pathDelayCombo.setEnabled(false);
				maxPathsField.setEnabled(false);
				maxPathsSpinner.setEnabled(false);
				specificPathsPicker.setEnabled(true);
			}
		});
        specificPathsRadio.addChangeListener(changeTracker);
        
        btn.add(allPathsRadio);
        btn.add(specificPathsRadio);

        // Needs specificPathsRadio and reportRunner, both of which are created above.
        this.createSpecificPathsPanel();
        
        extendCheckBox = new CheckBox("Extend analysis: show worst path to startpoint and from endpoint for each critical path", false, Strings2.ReportDesignAnalysisDialog_EXTEND_ANALYSIS_SHOW_WORST_PATH);
        ComponentUtils.setPreferredHeight(extendCheckBox, height);
        extendCheckBox.addChangeListener(changeTracker);
        
        logicLevelCheckBox = new CheckBox("Include logic level distribution", false,Strings2.ReportDesignAnalysisDialog_INCLUDE_LOGIC_LEVEL_DISTRIBUTION);
        ComponentUtils.setPreferredHeight(logicLevelCheckBox, height);
        logicLevelCheckBox.addChangeListener(changeTracker);
        
        pathsCountField = new RecordableLabel("Number of paths: ", 10);
        
        // Feeds -logic_level_dist_paths. It starts disabled along with its label and routes, and
        // is enabled only through the logic level check box, or through the timing check box when
        // logic level is selected.
        pathsCountSpinner = new ResourceSpinner(new SpinnerNumberModel(defaultPathsCount(), 1, 2000000000, 1), Strings2.ReportDesignAnalysisDialog_NUMBER_OF_PATHS_SPINNER);
        ComponentUtils.setPreferredHeight(pathsCountSpinner, height);
        pathsCountSpinner.addChangeListener(changeTracker);
        
        pathsCountField.setEnabled(false);
        pathsCountSpinner.setEnabled(false);
    
        // Toggles the paths count and routes controls. routesCheckBox is assigned below, which
        // works because this listener only runs on later clicks.
        logicLevelCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (logicLevelCheckBox.isActive()) {
					pathsCountField.setEnabled(true);
					pathsCountSpinner.setEnabled(true);
					routesCheckBox.setEnabled(true);
				} else {
					pathsCountField.setEnabled(false);
					pathsCountSpinner.setEnabled(false);
					routesCheckBox.setEnabled(false);
				}
			}
		});
        
        routesCheckBox = new CheckBox("Routes", false, Strings2.ReportDesignAnalysisDialog_ROUTES);
        routesCheckBox.setEnabled(false);
        routesCheckBox.addChangeListener(changeTracker);
        
        routedVsEstimatedCheckBox = new CheckBox("Routed vs Estimated", false, null);
        ComponentUtils.setPreferredHeight(routedVsEstimatedCheckBox, height);
        routedVsEstimatedCheckBox.addChangeListener(changeTracker);
        
        congestionGroup = new TitledSectionPanel("Congestion", true, Strings2.ReportDesignAnalysisDialog_REPORT_CONGESTION_AND_MODULES_CROSSING);
        congestionCheckBox = congestionGroup.getTitleLabel();
        congestionCheckBox.addChangeListener(changeTracker);
        // The minimum level check box is usable only while the congestion section is selected; its
        // spinner follows that check box.
        congestionCheckBox.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (congestionCheckBox.isSelected()) {
					congestionLevelCheckBox.setEnabled(true);
				} else {
					congestionLevelCheckBox.setEnabled(false);
				}
			}
		});
        
        congestionLevelCheckBox = new CheckBox(cptMinCongKey, false,Strings2.ReportDesignAnalysisDialog_MINIMUM_CONGESTION_LEVEL);
        congestionLevelCheckBox.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				if (congestionLevelCheckBox.isActive()) {
					congestionLevelSpinner.setEnabled(true);
				} else {
					congestionLevelSpinner.setEnabled(false);
				}
			}
		});
        congestionLevelCheckBox.addChangeListener(changeTracker);
        
        // Minimum congestion level ranges from 3 to 8 with a default of 5. It is emitted as
        // -min_congestion_level only when its check box is active.
        congestionLevelSpinner = new ResourceSpinner(new SpinnerNumberModel(5, 3, 8, 1), Strings2.ReportDesignAnalysisDialog_MINIMUM_CONGESTION_LEVEL_SPINNER);
        ComponentUtils.setPreferredHeight(congestionLevelSpinner, height);
        congestionLevelSpinner.setEnabled(false);
        congestionLevelSpinner.addChangeListener(changeTracker);
        
        // Output panel created last; createAdvancedPanel places it on the Advanced tab.
        createFileOutputs();
	}

	/**
	 * Builds the Report box of the Advanced tab: a check box on the left and a cell picker
	 * restricted to TIMING_CELL objects on its right.
	 */
	private void createReportPanel() {
		this.reportPanel = new JPanel(new GridBagLayout());
        this.reportPanel.setBorder(new TitledBorder2("Report"));
        ArrayList<ObjectType> types = new ArrayList<ObjectType>(1);
        types.add(ObjectType.TIMING_CELL);
        String cellHeader = "Run the report from the level of the specified cell instance";
        Strings2 cellResource = Strings2.ReportDesignAnalysisDialog_RUN_REPORT_FROM_LEVEL;
        cellPicker = new CellChooserDialog(project, types, types.get(0), false,"Specify Top level Cell", this, Strings2.ReportDesignAnalysisDialog_RUN_REPORT_FROM_LEVEL, cellHeader, cellResource, true);
        cellPicker.getTextField().addCaretListener(changeTracker);
        String keyCells = "Check to enable running the report from the level of the specified cell instances";
        Strings2 cellsResource = Strings2.ReportDesignAnalysisDialog_CHECK_TO_ENABLE_RUNNING_REPORT;
        
        cellsCheckBox = new CheckBox("Cells to analyze (default: top): ", cellsResource);
        // The picker follows the check box. It is also set once below, so the initial state
        // matches before any change fires.
        cellsCheckBox.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {				
				cellPicker.setEnabled(cellsCheckBox.isSelected());				
			}
		});
        // Besides toggling the picker, the check box refreshes the command, because toString emits
        // -cells only when cells is active and a cell name is present.
        cellsCheckBox.addItemListener(changeTracker);
        cellsCheckBox.setMnemonic('C');       
        cellPicker.setEnabled(cellsCheckBox.isSelected());
        // Fixes the picker height to that of its text field so the row does not stretch
        // vertically.
        ComponentUtils.setFixedHeight(cellPicker, 
                cellPicker.getTextField().getPreferredSize().height);
        
      //Place first row of components into the panel.
        Box row = Box.createHorizontalBox();
        row.add(cellsCheckBox);
        row.add(cellPicker);
        GridBagConstraints c = new GridBagConstraints();
        ComponentUtils.setConstraintsFull(c, 0, 0, 3, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        c.insets.set(0, 0, 0, 0);
        c.weightx = 1.0;
        reportPanel.add(row, c);
		
	}

	/**
	 * Puts the Specific paths radio and the timing path picker side by side in one row of the
	 * timing section.
	 */
	private void createSpecificPathsPanel() {
		specificPathsPanel = new JPanel(new GridLayout());
		specificPathsPanel.setBorder(ComponentUtils
				.createEmptyInsetsBorder(0, 0, 0, 0));
		specificPathsPicker = new TimingPathsChooserDialog(this.project, this.reportRunner);
        specificPathsPicker.getTextField().addCaretListener(changeTracker);
        // The picker starts disabled because All paths is the initial selection.
        specificPathsPicker.setEnabled(specificPathsRadio.isSelected());
        ComponentUtils.setFixedHeight(specificPathsPicker, 
                specificPathsPicker.getTextField().getPreferredSize().height);
        
        //Place first row of components into the panel.
        Box row = Box.createHorizontalBox();
        row.add(specificPathsRadio);
        row.add(specificPathsPicker);
        GridBagConstraints c = new GridBagConstraints();
        ComponentUtils.setConstraintsFull(c, 0, 0, 3, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        c.insets.set(0, 0, 0, 0);
        c.weightx = 1.0;
        specificPathsPanel.add(row, c);
		
	}
	
	/**
     * Creates and lays out the options/advanced GUI elements.
     */
    private ResourceTabbedPane createTabbedPane() {
        String dialogTitle = "Report Design Analysis Dialog Tabbed Pane"; //$NON-NLS-1$
        ResourceTabbedPane tabs = new ResourceTabbedPane(JTabbedPane.TOP,
                JTabbedPane.SCROLL_TAB_LAYOUT, true, Strings2.ReportDesignAnalysisDialog_REPORT_DESIGN_ANALYSIS_DIALOG_TABBED);
        tabs.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

        // Only the Options tab is wrapped in a borderless scroll pane; the Advanced panel is added
        // directly.
        JPanel options = createOptionsPanel();
        ScrollPane scroller = new ScrollPane(options);
        scroller.setBorder(null);
        tabs.addResourceTabWithIcon("Options", null, scroller, Strings2.ReportDesignAnalysisDialog_OPTIONS);

        JPanel advanced = createAdvancedPanel();
        tabs.addResourceTabWithIcon("Advanced", null, advanced, Strings2.ReportDesignAnalysisDialog_ADVANCED);
        TimingDialogUtils.showContentDialog(tabs, this.reportRunner);
        return tabs;
    }

    /**
     * Stacks the Report box, the output file panel and the Miscellaneous box, then adds vertical
     * glue so they stay at the top. reportPanel and outputFileChooser must already exist, which
     * createControls ensures.
     */
    private JPanel createAdvancedPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        // Place components into the panel.
        GridBagConstraints c = new GridBagConstraints();
        int row = 0;

        ComponentUtils.setConstraintsFull(c, 0, row, 2, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 2.0;
        panel.add(reportPanel, c);
        row++;
        ComponentUtils.setConstraintsFull(c, 0, row, 2, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 2.0;
        panel.add(outputFileChooser, c);

        row++;
        // The row++ here leaves row at 3, so the glue goes below the miscellaneous box.
        ComponentUtils.setConstraintsFull(c, 0, row++, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 1.0;
        panel.add(createMiscPanel(), c);
        ComponentUtils.addVerticalGlue(panel, c, row);
        return panel;
    }

    /**
     * Stacks the timing, complexity and congestion sections in rows 0 to 2, with glue at row 3.
     */
    private JPanel createOptionsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
        // Place components into the panel.
        GridBagConstraints c = new GridBagConstraints();

        int row = 0;
        
        ComponentUtils.setConstraintsFull(c, 0, row++, 1, 1,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(0, 0, 0, 0);
        c.weightx = 2.0;
        panel.add(createTimingPanel(), c);
        
        ComponentUtils.setConstraintsFull(c, 0, row++, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 1.0;
        panel.add(createDepthPanel(), c);
        
        ComponentUtils.setConstraintsFull(c, 0, row++, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 1.0;
        panel.add(createCongestionPanel(), c);

        ComponentUtils.addVerticalGlue(panel, c, row);
        return panel;
    }

    /**
     * Fills the complexity section with the depth check box and spinner on one row and returns the
     * whole titled section, not just its content panel.
     */
    private JPanel createDepthPanel() {
    	FormPanel panel = complexityGroup.getContentPanel();
        int row = 0;
        
        FormPanel space = new FormPanel(ComponentUtils.createEmptyBorder(), new Insets(0, 0, 0, 0));

        panel.addComponentRow(0, 0, depthCheckBox, false);
        panel.addComponentRow(1, 0, depthSpinner, false);
        
        panel.addComponentRow(0, row, space, true);
        
        return this.complexityGroup;
		
	}

	/**
	 * Fills the timing section in order: All paths radio, delay type and max paths, specific paths
	 * row, extend and logic level check boxes, paths count and routes, then Routed vs Estimated.
	 * The 22-pixel left inset on delays and logic indents the dependent rows under their parent
	 * option.
	 */
	private JPanel createTimingPanel() {
        FormPanel panel = timingGroup.getContentPanel();
        int row = 0;
        FormPanel delays = new FormPanel(ComponentUtils.createEmptyInsetsBorder(0, 22, 0, 0));
        FormPanel listPanel = new FormPanel(ComponentUtils.createEmptyBorder(), new Insets(0, 0, 0, 0));
        pathDelayLabel = listPanel.addLabel(0, 0, "Path delay type: ", 10, false); //$NON-NLS-1$
        listPanel.addComponentRow(1, 0, pathDelayCombo, false);
        delays.addComponentRow(0, 0, listPanel, false);
        
        delays.addComponentRow(0, 1, maxPathsField, false);
        delays.addComponentRow(1, 1, maxPathsSpinner, false);
        
        FormPanel logic = new FormPanel(ComponentUtils.createEmptyInsetsBorder(0, 22, 0, 0));
        logic.addComponentRow(0, 0, pathsCountField, false);
        logic.addComponentRow(1, 0, pathsCountSpinner, false);
        logic.addComponentRow(0, 1, routesCheckBox, true);
        
        panel.addComponentRow(0, row++, allPathsRadio, true);
        panel.addComponentRow(0, row++, delays, false);
        panel.addComponentRow(0, row++, this.specificPathsPanel, true);
        panel.addComponentRow(0, row++, this.extendCheckBox, true);
        panel.addComponentRow(0, row++, this.logicLevelCheckBox, true);
        panel.addComponentRow(0, row++, logic, false);
        panel.addComponentRow(0, row, routedVsEstimatedCheckBox, true);
        
        return this.timingGroup;
    }

	/**
	 * Fills the congestion section with the minimum level check box and spinner on one row and
	 * returns the titled section.
	 */
	private JPanel createCongestionPanel() {
	    FormPanel panel = this.congestionGroup.getContentPanel();
	    int row = 0;
	    
	    FormPanel space = new FormPanel(ComponentUtils.createEmptyBorder(), new Insets(0, 0, 0, 0));

        panel.addComponentRow(0, 0, congestionLevelCheckBox, false);
        panel.addComponentRow(1, 0, congestionLevelSpinner, false);
        
        panel.addComponentRow(0, row, space, true);
        
        return this.congestionGroup;
	}
	
	/**
     * Creates and lays out the command line and the open-in-new-tab rows.
     */
    protected void addNameAndSaveRows(JPanel panel, GridBagConstraints c,
            int row) {
        // The open-in-new-tab box starts from the stored preference, with true passed to
        // getBoolean as the fallback.
        nameField = TimingDialogUtils.addCommandPanel(panel, c, row++);
        saveCheckBox = LayoutOpenUtils.createOpenInNewTabCheckBox(panel, c, row++,
                ColorScheme.getInstance().getBoolean(getSettingKey(), true));
    }
    
    /**
     * @return A string that can be used as a key for this dialog's
     * preferences.
     */
    protected String getTitleKey() {
        return LayoutOpenUtils.useLayoutPreferenceKey(getTitle());
    }
    

    /**
     * Creates and lays out the output GUI elements.
     */
    protected void createFileOutputs() {
        // Text and CSV paths default to design_analysis_report.txt and design_analysis_report.csv
        // in the project directory. toString emits -file and -csv only when the matching check box
        // is selected and the path is non-empty.
        outputFileChooser = new ReportOutputPanel(project, false, true);
        
        outputFileChooser.getFileCheckBox().addItemListener(changeTracker);
        outputFileChooser.getFileChooser().getTextField().addCaretListener(
                changeTracker);
        outputFileChooser.getFileChooser().setPath(
                project.getProject().getDirectory() + FileUtils3.FILE_SEPARATOR
                        + "design_analysis_report.txt");
        
        outputFileChooser.getCsvCheckBox().addItemListener(changeTracker);
        outputFileChooser.getCsvChooser().getTextField().addCaretListener(
                changeTracker);
        outputFileChooser.getCsvChooser().setPath(
                project.getProject().getDirectory() + FileUtils3.FILE_SEPARATOR
                        + "design_analysis_report.csv");
        
        // Switching between overwrite and append also refreshes the command, because the -append
        // flag depends on it.
        outputFileChooser.getOverwriteButton().addItemListener(changeTracker);
        outputFileChooser.getAppendButton().addItemListener(changeTracker);
    }

    private TextPanel createMiscPanel() {
        TextPanel misc = new TextPanel(new GridBagLayout());
        misc.setBorder(new TitledBorder2("Miscellaneous"));
        GridBagConstraints c = new GridBagConstraints();
        int row = 0;

        // The isActive state of these two boxes becomes -quiet and -verbose in the command.
        quietCheckBox = TimingDialogUtils.addIgnoreErrorsBox(misc, c, row++, changeTracker);

        verboseCheckBox = TimingDialogUtils.addSuspendLimitsBox(misc, c, row, changeTracker);
        return misc;
    }
    
    /**
     * Validation stops at the first failing check, and each check shows its own message. The
     * checks run in this order: command text, non-blank results name, at least one of Timing,
     * Congestion and Complexity, then the output file settings. Only after all pass is the
     * preference saved and the base submit run.
     */
    @Override
    public void submit() {
        if (!TimingDialogUtils.validateCommand(nameField, getTitle(), project)) {
            return;
        }
        if (resultNameField.getText().trim().isEmpty()) {
            HOptionPane.showTranslated(project.getWindow(),
                    "Please specify a valid results name.",
                    "No Results Name",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!timingCheckBox.isSelected() && !congestionCheckBox.isSelected() && !complexityCheckBox.isSelected() ) {
        	HOptionPane.showTranslated(project.getWindow(), 
        			"Please choose atleast one of the options among Timing, Complexity and Congestion.", "Invalid Option", JOptionPane.ERROR_MESSAGE);
        	return;
        }
        if (outputFileChooser != null &&
                !TimingDialogUtils.validateResultsName(outputFileChooser, getTitle())) {
            return;
        }
        // ReportTask reads this back to decide whether to find a free results name or to capture
        // the current results view.
        ColorScheme.getInstance().setBoolean(getSettingKey(),
                saveCheckBox.isSelected());
        super.submit();
        // The report does not run here. It waits for the timer settings dialog opened below, and
        // starts ReportTask only when that task ends with STATUS_DONE; any other end status starts
        // nothing.
        reportRunner.setListener(new Task.TaskEndListener() {

			@Override
			public void taskEnded(int status) {
				if (status == TaskStatus.STATUS_DONE) {
					ReportTask task = new ReportTask();
					new ProgressDialog(project.getWindow(), task).start();
				}	
			}
        	
        });
        reportRunner.showSettingsDialog();
        
    }
    
    protected String getSettingKey() {
        return LayoutOpenUtils.newTabPreferenceKey(getTitle());
    }

    /**
     * Rebuilds the command from scratch on each change, so the command field is overwritten with
     * text that mirrors the controls, replacing any manual edit.
     */
    @Override
    public void onChanged() {
        collectOptions();
        String command = options.toString();
        nameField.getCommandField().setText(command);
        nameField.getCommandField().setToolTipText(command);
        updateSaveEnabled();
    }
    
    /**
     * Open-in-new-tab can be changed only while the results name contains something other than
     * whitespace.
     */
    protected void updateSaveEnabled() {
        saveCheckBox.setEnabled(!resultNameField.getText().trim().isEmpty());
    }
    
    /**
     * Copies the controls into options. Most values are read even from disabled controls, and
     * toString decides which ones become flags; setup, hold and specificPathsEnabled also check
     * whether their control is enabled.
     */
    private void collectOptions() {
        if (options == null) {
            options = new ReportOptions();
        }
        options.resultName = resultNameField.getText();
        // The raw text is replaced by its TclUtils.brace form, so toString appends it unchanged
        // after -name.
        options.resultName = TclUtils.brace(options.resultName);
        
        options.complexity = this.complexityCheckBox.isActive();
        options.cells = this.cellsCheckBox.isActive();
        options.cellName = this.cellPicker.getText();
        options.hierarchicalDepth = this.depthCheckBox.isActive();
        options.depthValue = this.depthSpinner.getIntValue();
        options.timing = this.timingCheckBox.isActive();
        // Example: with the combo enabled and min_max selected, both setup and hold are true. With
        // Specific paths chosen, the combo is disabled and both are false.
        options.setup = this.pathDelayCombo.isEnabled() && this.pathDelayCombo.getSelectedText().contains("max");
        options.hold = this.pathDelayCombo.isEnabled() && this.pathDelayCombo.getSelectedText().contains("min");
        options.maxPaths = this.maxPathsSpinner.getIntValue();
        // This requires the radio to be enabled, so unchecking Timing, which disables the radio,
        // also drops -of_timing_paths.
        options.specificPathsEnabled = this.specificPathsRadio.isEnabled() && this.specificPathsRadio.isSelected();
        options.specificPaths = this.specificPathsPicker.getText();
        options.extend = this.extendCheckBox.isActive();
        options.logicLevel = this.logicLevelCheckBox.isActive();
        options.logicLevelPaths = this.pathsCountSpinner.getIntValue();
        options.routes = this.routesCheckBox.isActive();
        options.routedVsEstimated = this.routedVsEstimatedCheckBox.isActive();
        options.congestion = this.congestionCheckBox.isActive();
        options.minCongestion = this.congestionLevelCheckBox.isActive();
        options.minCongestionLevel = this.congestionLevelSpinner.getIntValue();
        options.outputToFile = outputFileChooser.getFileCheckBox().isSelected();
        options.outputToCsv = outputFileChooser.getCsvCheckBox().isSelected();
        options.quiet = this.quietCheckBox.isActive();
        options.verbose = this.verboseCheckBox.isActive();
        // fileName and appendToFile are refreshed only while the file box is selected. Earlier
        // values stay otherwise, but toString ignores them because outputToFile is false.
        if (options.outputToFile) {
            options.fileName = outputFileChooser.getFileName();
            // Append counts only when a non-empty file name is present.
            options.appendToFile = StringUtils2.isNotEmpty(options.fileName) && outputFileChooser.getAppendButton().isSelected();
        }
        if (options.outputToCsv) {
            options.csvFileName = outputFileChooser.getCsvFileName();
        }
    }
    
    /**
     * Each picker is cleaned up once and then nulled, so a repeated cleanup skips it.
     */
    @Override
    public void cleanup() {
        if (this.cellPicker != null) {
            this.cellPicker.cleanup();
            this.cellPicker = null;
        }
        if (this.specificPathsPicker != null) {
            this.specificPathsPicker.cleanup();
            this.specificPathsPicker = null;
        }
        super.cleanup();
    }
    

    /**
     * Background progress task that runs the generated command. It cannot be cancelled and shows
     * no result dialog of its own.
     */
    private class ReportTask extends MessageDialogBase {

		private RdaReportModel projectObject = null;

        ReportTask() {
            // isDirty starts true when the stored preference says results should not open in a new
            // tab.
            boolean isDirty = !(ColorScheme.getInstance()
                    .getBoolean(getSettingKey(),
                            true));
            String baseName = resultNameField.getText();
            String changedName = baseName;
            // Example with a new tab chosen: if design_analysis_1 and design_analysis_1(1) are
            // both taken, the loop settles on design_analysis_1(2) and writes it back into the
            // name field.
            if (nameExists(baseName)) {
                // Results open in a new tab: pick a results name that is not taken yet
                if (!isDirty) {
                    int count = 1;

                    while (nameExists(changedName)) {
                        changedName = baseName + "(" + count + ")";
                        count++;
                    }
                }
                if (!resultNameField.getText().equals(changedName)) {
                    resultNameField.setText(changedName);
                }
                // After any name clash, isDirty ends up false, so no results are captured and
                // onFinished shows nothing.
                isDirty = isDirty ? false : isDirty;
            }
            
            // Reached only when results reuse the current view and the name is free. The current
            // results are captured so that onFinished can show their report.
            if (isDirty) {
                DesignAnalysisResultsView view = project.getDesignAnalysisResults();
                projectObject = view != null ? view
                        .getCurrentResults() : null;
            }
        }

        private boolean nameExists(String baseName) {
            return (resultNames.containsName(baseName));
        }

        @Override
        public String getTaskTitle() {
            return ReportDesignAnalysisDialog.this.getTitle();
        }

        @Override
        public String getProgressMessage() {
            return CommandId.REPORT_DESIGN_ANALYSIS.getLabel() + "...";
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void execute() {
            // The outcome is reported through the current TclCommandManager status, not through a
            // return value.
            TaskStatus status = TclCommandManager.getCurrentStatus();
            int errorCode = 0;
            String resultOp = TclUtils.brace(resultNameField.getText());
            // The command runs only when the braced results name is non-empty. Otherwise errorCode
            // stays 0, and the status is set to done without running anything.
            if (StringUtils2.isNotEmpty(resultOp)) {
                errorCode = CommandExecutor.executeCommand(nameField.getCommandText());
            }
            // Any non-zero code from the executor marks the task as failed.
            status.setState(errorCode != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
        }

        @Override
        public void onFinished(int success) {
            // Shows the captured report unless the run failed, then drops the captured reference.
            if ((success != TaskStatus.STATUS_FAILED) && (projectObject != null)) {
            	project.getDesignAnalysisResults().showReport(projectObject.getReportName());
            }
            projectObject = null;
        }

        @Override
        public boolean runsInBackground() {
            return true;
        }

        @Override
        public boolean showsResultDialog() {
            return false;
        }
    }
    
    /**
     * Plain holder of the values read by collectOptions; toString turns them into the command
     * line.
     */
    private static class ReportOptions {
    	
    	boolean complexity;
    	boolean cells;
    	String cellName;
    	boolean hierarchicalDepth;
    	int depthValue;
    	boolean timing;
    	boolean setup;
    	boolean hold;
    	int maxPaths;
    	boolean specificPathsEnabled;
    	String specificPaths;
    	boolean extend;
    	boolean logicLevel;
    	int logicLevelPaths;
    	boolean routes;
    	boolean routedVsEstimated;
    	boolean congestion;
    	boolean minCongestion;
    	int minCongestionLevel;
    	
		String resultName;
        boolean outputToFile;
    	boolean outputToCsv;
    	String fileName;
    	String csvFileName;
    	boolean appendToFile;
    	boolean quiet;
    	boolean verbose;

        /**
         * Appends the flags in a fixed order, each only when its option applies. Example: with
         * only complexity, hierarchicalDepth with depthValue 2, and resultName N set, the result
         * is report_design_analysis -complexity -hierarchical_depth 2 -name N.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("report_design_analysis");
            if (complexity) {
            	sb.append(" -complexity");
            }
            // -cells is skipped when the picker text is empty, even if the cells box is active.
            if (cells && StringUtils2.isNotEmpty(cellName)) {
            	sb.append(" -cells ");
            	sb.append(cellName);
            }
            if (hierarchicalDepth) {
            	sb.append(" -hierarchical_depth ");
            	sb.append(Integer.toString(depthValue));
            }
            if (timing) {
            	sb.append(" -timing");
            }
            if (setup) {
            	sb.append(" -setup");
            }
            if (hold) {
            	sb.append(" -hold");
            }
            // Example: timing on with All paths and the default spinner value gives -max_paths 10.
            if (timing && !specificPathsEnabled) {
            	sb.append(" -max_paths ");
            	sb.append(Integer.toString(maxPaths));
            }
            if (specificPathsEnabled && StringUtils2.isNotEmpty(specificPaths)) {
            	sb.append(" -of_timing_paths ");
            	sb.append(specificPaths);
            }
            if (extend) {
            	sb.append(" -extend");
            }
            // Both logic level flags are emitted together; the default count gives
            // -logic_level_distribution -logic_level_dist_paths 1000.
            if (logicLevel) {
            	sb.append(" -logic_level_distribution");
            	sb.append(" -logic_level_dist_paths ");
            	sb.append(Integer.toString(logicLevelPaths));
            }
            if (routes) {
            	sb.append(" -routes ");
            }
            if (routedVsEstimated) {
            	sb.append(" -routed_vs_estimated");
            }
            if (congestion) {
            	sb.append(" -congestion");
            }
            if (minCongestion) {
            	sb.append(" -min_congestion_level ");
            	sb.append(Integer.toString(minCongestionLevel));
            }
            if (quiet) {
            	sb.append(" -quiet");
            }
            if (verbose) {
            	sb.append(" -verbose");
            }
            if (StringUtils2.isNotEmpty(resultName)) {
            	sb.append(" -name ");
            	sb.append(resultName);
            }
            // File paths go through CommandExecutor.quote, while the results name was already
            // braced in collectOptions.
            if (outputToCsv && StringUtils2.isNotEmpty(csvFileName)) {
            	sb.append(" -csv ");
            	sb.append(CommandExecutor.quote(csvFileName));
            }
            if (outputToFile && StringUtils2.isNotEmpty(fileName)) {
            	sb.append(" -file ");
            	sb.append(CommandExecutor.quote(fileName));
            	// -append is emitted only right after -file, and never on its own.
            	if (appendToFile) {
            		sb.append(" -append");
            	}
            }
            return sb.toString();
        }
    }

}
