/*
 * Builds and drives a Swing dialog that gathers options for a timing summary report and turns them
 * into a command script. All controls are created once in createControls and then laid out across
 * an Options tab and an Advanced tab. Most controls feed the inherited itemListener, and the
 * default-slack box calls onChanged directly. onChanged refills one reusable ReportOptions and
 * writes its script into the output field. Running the dialog first opens the timer settings
 * dialog with this object as its listener, and taskEnded starts a ReportTimingSummaryTask under a
 * progress dialog only when that ends with STATUS_DONE.
 */
package ui.dlg.timing;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.timing.PathDelayType;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ChangeCallback;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;

public class ReportTimingSummaryDialog extends BaseReportDialog implements ChangeCallback, Task.TaskEndListener
{
	/**
	 * Label text for the max-paths label built in createControls.
	 */
	public static String				maxPathsLabelText = "Maximum number of paths per clock or path group: ";
	public static String				maxWorstPathsLabelText = "Maximum number of worst paths per endpoint: ";
	
	/**
	 * Each report format pairs the lowercase text that toString returns with a numeric index in
	 * declaration order, from END at 0 to SUMMARY at 5.
	 */
	public enum ReportFormat
	{
		END("end", 0),
		FULL("full", 1),
		FULL_CLOCK("full_clock", 2),
		FULL_CLOCK_EXPANDED("full_clock_expanded", 3),
		SHORT("short", 4),
		SUMMARY("summary", 5);

		//
		// Class members
		private String m_text;
		private int index;
		
		//
		// Methods
		//
		public static ui.dlg.timing.ReportTimingSummaryDialog.ReportFormat parse(String value)
		{
			// Enum.valueOf matches the constant name, so "FULL_CLOCK" resolves but the text
			// "full_clock" does not; an unknown name throws IllegalArgumentException.
			return Enum.valueOf(ui.dlg.timing.ReportTimingSummaryDialog.ReportFormat.class, value);
		}

		private ReportFormat(String text, int index)
		{
			m_text = text;
			this.index = index;
		}
		
		/**
		 * Fills a non-editable combo with all six formats in declaration order and preselects
		 * FULL_CLOCK_EXPANDED, the same format that buildReportOptions always writes.
		 */
		static ui.utils.swing.combo.ResourceComboBox createFormatCombo(Resource2 r)
		{
			ui.utils.swing.combo.ResourceComboBox combo = new ui.utils.swing.combo.ResourceComboBox(r);
			for(ReportFormat format: values())
			{
				combo.addItem(format);
			}
			combo.setSelectedItem(FULL_CLOCK_EXPANDED);
			combo.setEditable(false);
			return combo;
		}
		
		public String toString()
		{
			return m_text;
		}

		int getIndex()
		{
			return index;
		}
	}

	/**
	 * Holds one snapshot of the dialog's values; buildReportOptions refills it on each change and
	 * toString renders it as the command script.
	 */
	private static class ReportOptions
	{
		String pathDelayType;
		String reportFormat;
		boolean reportUnconstrained;
		boolean reportDatasheet;
		boolean flagR;
		boolean flagS;
		boolean flagT;
		int maxPathsPerGroup;
		int maxWorstPathsPerEndpoint;
		String slackLimit;
		int slackCount;
		boolean showInputPins;
		boolean routableNets;
		boolean uniquePins;
		boolean optionD;
		boolean optionE;
		String cellList;
		String resultsName;
		String outputFile;
		boolean appendOutput;
		boolean flagX;
		String extraOption;
		
		/**
		 * The arguments go in the order the script builder takes, with reportDatasheet ahead of
		 * reportUnconstrained. Nullable strings become empty strings, and cellList is passed as
		 * is; for example, with save-to-file cleared outputFile is null and is passed as "".
		 */
		public String toString()
		{
			String script = ui.frmwork.sdccmdsi.SDCCommands_writeReportTimingSummaryStr(
					pathDelayType,
					reportFormat,
					reportDatasheet,
					reportUnconstrained,
					flagR,
					flagS,
					flagT,
					maxPathsPerGroup,
					maxWorstPathsPerEndpoint,
					(slackLimit == null) ? "" :slackLimit,
					slackCount,
					showInputPins, 
					routableNets,
					uniquePins,
					optionD,
					optionE,
					cellList,
					(resultsName == null) ? "" : resultsName,
					(outputFile == null) ? "" : outputFile,
					(extraOption == null) ? "" : extraOption,
					appendOutput,
					flagX
				);
			return script;
		}
	}
	
	//
	// Class members
	private ui.views.timer.settings.TimerSettingsPanel summaryOptions;
	/**
	 * Its enabled state follows the multi-corner box through updateComboEnabled.
	 */
	private TimingPathDelayCombo pathDelayCombo;
	private ui.utils.swing.filter.CheckBox reportUnconstrainedCheck;
	private ui.utils.swing.filter.CheckBox reportDatasheetCheck;
	private ui.utils.swing.label.RecordableLabel maxPathsFieldLabel;
	private ui.utils.swing.spinner.ResourceSpinner maxPathsSpinner;
	private ui.utils.swing.spinner.ResourceSpinner maxWorstPathsSpinner;
	/**
	 * Editable only while useDefaultSlackCheck is cleared; its text becomes slackLimit only then.
	 */
	private ui.utils.swing.textfield.ResourceTextField slackText;
	private ui.utils.swing.filter.CheckBox useDefaultSlackCheck;
	/**
	 * Assigned in createPathDisplayPanel, not createControls, so it stays null until the Options
	 * tab has been built.
	 */
	private ui.utils.swing.spinner.ResourceSpinner slackCountSpinner;
	private ui.utils.swing.filter.CheckBox showInputPinsCheck;
	private ui.utils.swing.filter.CheckBox routableNetsCheck;
	private ui.utils.swing.filter.CheckBox uniquePinsCheck;
	/**
	 * Created on the first buildReportOptions call and reused on every later call.
	 */
	private ReportOptions reportOptions;
	
	//
	// Constructor
	//
	public ReportTimingSummaryDialog(ui.views.FloorplanView view)
	{
		// Only passes the view and title up; the controls are built later, when init calls
		// buildPanel.
		super(view, ui.frmwork.CommandId.REPORT_TIMING_SUMMARY.getDisplayName(true));
	}

	//
	// Methods
	//
	
	private void updateComboEnabled()
	{
		// Both the multi-corner capability and the user's selection must hold; a selected box on a
		// design without multi-corner support still passes false.
		boolean hasMultiCorner = summaryOptions.isMultiCornerEnabled();
		boolean isMultiCornerEnabled = summaryOptions.isMultiCornerSelected();
		pathDelayCombo.updateEnabledState(hasMultiCorner && isMultiCornerEnabled);
	}

	@Override
	protected void init()
	{
		// mainPanel is assigned before super.init() runs, so the panel already exists when the
		// base initialization executes.
		mainPanel = buildPanel();
		super.init();
	}
	
	@Override
	protected String getTitleText()
	{
		return "Generate a timing summary to understand if the" +
				" design met timing.";
	}
	
	@Override
	protected JPanel buildPanel()
	{
		// Controls must exist before the tabs are built, because the tab builders only place
		// fields created here.
		createControls();
		// This local optionsPanel hides the inherited field of the same name; createAdvancedTab
		// and buildReportOptions use the field, not this panel.
		JPanel optionsPanel = createContentPanel();

		optionsPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		// The results name field takes row 0, the tabbed pane row 1 and the remaining controls row
		// 2.
		resultsNameField = TimingDialogUtils.addResultsNameField(optionsPanel, c, row++, itemListener);
		final ui.utils.swing.tabs.ResourceTabbedPane tabbedPane = createTabbedPane();
		// Moves keyboard focus into the newly selected tab after the switch has finished.
		tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				ui.utils.swing.ComponentUtils.requestFocusLater(tabbedPane.
						getSelectedComponent());
			}
		});
		
		// The tabbed pane spans all remaining columns and takes all extra width and height, so
		// resizing the dialog grows the tabs.
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
		c.insets.set(4, 0, 0, 0);
		c.weightx = 1.0;
		c.weighty = 1.0;		
		optionsPanel.add(tabbedPane, c);
		
		addControls(optionsPanel, c, row);

		setOkOnRestore(true);
		return optionsPanel;
	}
	
	private void createControls()
	{
		// Height of a plain text field, applied to the other controls
		ui.utils.swing.textfield.ResourceTextField rt = new ui.utils.swing.textfield.ResourceTextField((Resource2)null);
		int height = rt.getPreferredSize().height;
		
		summaryOptions = new ui.views.timer.settings.TimerSettingsPanel(view);
		// Each change of the multi-corner box re-evaluates whether the path delay combo is
		// enabled.
		summaryOptions.getMultiCornerBox().addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				updateComboEnabled();
			
			}
		});
		ArrayList pathDelayChoices = new ArrayList<>();
		pathDelayChoices.add(PathDelayType.MIN);
		pathDelayChoices.add(PathDelayType.MAX);
		pathDelayChoices.add(PathDelayType.MIN_MAX);
		// Offers MIN, MAX and MIN_MAX, with MIN_MAX preselected.
		pathDelayCombo = new TimingPathDelayCombo(pathDelayChoices, PathDelayType.MIN_MAX);
		ui.utils.swing.ComponentUtils.setPreferredHeight(pathDelayCombo, height);
		pathDelayCombo.addItemListener(itemListener);
		reportUnconstrainedCheck = new ui.utils.swing.filter.CheckBox("Report unconstrained paths", true, ui.resources.Strings2.ReportTimingSummaryDialog_REPORT_UNCONSTRAINED_PATHS);
		ui.utils.swing.ComponentUtils.setPreferredHeight(reportUnconstrainedCheck, height);
		reportUnconstrainedCheck.addItemListener(itemListener);
		reportDatasheetCheck = new ui.utils.swing.filter.CheckBox("Report datasheet", false, ui.resources.Strings2.ReportTimingSummaryDialog_REPORT_DATASHEET);
		ui.utils.swing.ComponentUtils.setPreferredHeight(reportDatasheetCheck, height);
		reportDatasheetCheck.addItemListener(itemListener);
		reportDatasheetCheck.setMnemonic('R');
		maxPathsFieldLabel = new ui.utils.swing.label.RecordableLabel(maxPathsLabelText, 10);
		// The range is 1 to 2,000,000,000 in steps of 1, starting at 10; the model holds Integer
		// values, which buildReportOptions casts back.
		maxPathsSpinner = new ui.utils.swing.spinner.ResourceSpinner(new SpinnerNumberModel(10, 1, 2000000000, 1), ui.resources.Strings2.ReportTimingSummaryDialog_GROUP);
		ui.utils.swing.ComponentUtils.setPreferredHeight(maxPathsSpinner, height);
		maxPathsSpinner.addChangeListener(itemListener);
		// Same range, starting at one path per endpoint.
		maxWorstPathsSpinner = new ui.utils.swing.spinner.ResourceSpinner(new SpinnerNumberModel(1, 1, 2000000000, 1), ui.resources.Strings2.ReportTimingSummaryDialog_END_POINT);
		ui.utils.swing.ComponentUtils.setPreferredHeight(maxWorstPathsSpinner, height);
		maxWorstPathsSpinner.addChangeListener(itemListener);
		slackText = new ui.utils.swing.textfield.ResourceTextField(20, ui.resources.Strings2.ReportTimingSummaryDialog_ENTER_NUMERICAL_VALUE);
		slackText.addCaretListener(itemListener);
		useDefaultSlackCheck = new ui.utils.swing.filter.CheckBox("Use default (1e+30)",
				false, ui.resources.Strings2.ReportTimingSummaryDialog_USE_DEFAULT);
		// The default is selected before the listener below is attached, so this initial state
		// does not call onChanged while slackCountSpinner is still null.
		useDefaultSlackCheck.setSelected(true);
		// No listener fires for the state set above, so the text field is synced with the box once
		// by hand.
		slackText.setEnabled(!useDefaultSlackCheck.isSelected());
		useDefaultSlackCheck.setMnemonic('d');
		useDefaultSlackCheck.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Toggling the default enables or disables the slack field, then regenerates the
				// script straight away.
				slackText.setEnabled(!useDefaultSlackCheck.isSelected());
				onChanged();
			}
		});
		showInputPinsCheck = new ui.utils.swing.filter.CheckBox(
				"Show input pins in path", true, ui.resources.Strings2.ReportTimingSummaryDialog_SHOW_INPUT_PINS_IN_PATH);
		ui.utils.swing.ComponentUtils.setPreferredHeight(showInputPinsCheck, height);
		showInputPinsCheck.addItemListener(itemListener);
		// Routable nets and unique pins take their initial state from the stored
		// TimingReportPreferences defaults rather than from a fixed value.
		routableNetsCheck = new ui.utils.swing.filter.CheckBox(
				"Report number of routable nets", TimingReportPreferences.getReportRoutableNetsDefault(), ui.resources.Strings2.ReportTimingSummaryDialog_REPORT_NUMBER_OF_ROUTABLE_NETS);
		ui.utils.swing.ComponentUtils.setPreferredHeight(routableNetsCheck, height);
		routableNetsCheck.addItemListener(itemListener);
		uniquePinsCheck = new ui.utils.swing.filter.CheckBox(
				"Report unique pins", TimingReportPreferences.getReportUniquePinsDefault(), ui.resources.Strings2.ReportTimingSummaryDialog_REPORT_UNIQUE_PINS);
		ui.utils.swing.ComponentUtils.setPreferredHeight(uniquePinsCheck, height);
		uniquePinsCheck.addItemListener(itemListener);
		setupCellRow();
		setupOptions(true);
	}

	private ui.utils.swing.tabs.ResourceTabbedPane createTabbedPane()
	{
		String name = "Report Timing Summary Dialog Tabbed Pane";
		ui.utils.swing.tabs.ResourceTabbedPane tabbedPane = 
			new ui.utils.swing.tabs.ResourceTabbedPane(javax.swing.SwingConstants.TOP, javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT, true, ui.resources.Strings2.ReportTimingSummaryDialog_REPORT_TIMING_SUMMARY_DIALOG_TABBED);
		tabbedPane.setTabShape(0);
		// Options is the first tab and Advanced the second.
		tabbedPane.addResourceTabWithIcon("Options", null, createOptionsTab(),	ui.resources.Strings2.ReportTimingSummaryDialog_OPTIONS);
		tabbedPane.addResourceTabWithIcon("Advanced", null, createAdvancedTab(), ui.resources.Strings2.ReportTimingSummaryDialog_ADVANCED);
		TimingDialogUtils.showContentDialog(tabbedPane, summaryOptions);
		return tabbedPane;
	}

	private JPanel createOptionsTab()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(ui.utils.swing.ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		// Stacks the report, path limits and path display panels in rows 0 to 2; glue in row 3
		// pushes them to the top.
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, 1, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(0, 0, 0, 0);
		c.weightx = 1.0;
		panel.add(createReportPanel(), c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, 2, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		c.weightx = 2.0;
		panel.add(createPathLimitsPanel(), c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, 2, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		c.weightx = 2.0;
		panel.add(createPathDisplayPanel(), c);
		ui.utils.swing.ComponentUtils.addVerticalGlue(panel, c, row);
		return panel;
	}

	private JPanel createReportPanel()
	{
		JPanel panel = new ui.utils.swing.components.TextPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(
				new ui.utils.swing.border.TitledBorder2("Report"), ui.utils.swing.ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		// Row 0 pairs the delay type label with the combo, and the two checkboxes take the
		// full-width rows 1 and 2.
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row, 1, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE);
		c.insets.set(0, 0, 0, 0);
		javax.swing.JLabel l1;
		panel.add(l1 = new ui.utils.swing.label.RecordableLabel("Path delay type:", 10), c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 1, row++, 1, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE);
		c.insets.set(0, 6, 0, 0);
		c.weightx = 1.0;
		panel.add(pathDelayCombo, c);
		// Binding the label to the combo lets the Y mnemonic move focus to it.
		l1.setLabelFor(pathDelayCombo);
		l1.setDisplayedMnemonic('y');
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		panel.add(reportUnconstrainedCheck, c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		panel.add(reportDatasheetCheck, c);
		return panel;
	}

	private JPanel createPathLimitsPanel()
	{
		JPanel panel = new ui.utils.swing.components.TextPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(
				new ui.utils.swing.border.TitledBorder2("Path Limits"), ui.utils.swing.ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row, 1, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(0, 0, 0, 0);
		panel.add(maxPathsFieldLabel, c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(0, 6, 0, 0);
		c.weightx = 1.0;		
		panel.add(maxPathsSpinner, c);
		maxPathsFieldLabel.setLabelFor(maxPathsSpinner);
		maxPathsFieldLabel.setDisplayedMnemonic('G');
		// Glue in column 2 closes row 0 before row++ moves on to the worst-paths row.
		ui.utils.swing.ComponentUtils.addHorizontalGlue(panel, c, 2, row++);
		
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row, 1, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		JLabel l1;
		panel.add(l1 = new ui.utils.swing.label.RecordableLabel(maxWorstPathsLabelText, 10), c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 6, 0, 0);
		c.weightx = 1.0;
		panel.add(maxWorstPathsSpinner, c);
		l1.setLabelFor(maxWorstPathsSpinner);
		l1.setDisplayedMnemonic('E');
		ui.utils.swing.ComponentUtils.addHorizontalGlue(panel, c, 2, row);
		return panel;
	}

	private JPanel createPathDisplayPanel()
	{
		JPanel panel = new ui.utils.swing.components.TextPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(
				new ui.utils.swing.border.TitledBorder2("Path Display"), ui.utils.swing.ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		// The label spans columns 0 and 1, the slack field columns 2 and 3, and the default
		// checkbox column 4; the significant-digits row follows on row 1.
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row, 2, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE);
		c.insets.set(4, 0, 0, 0);
		JLabel l1;
		panel.add(l1 = new ui.utils.swing.label.RecordableLabel("Display paths with slack less than:"), c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 2, row, 2, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 6, 0, 0);
		c.weightx = 1.0;		
		panel.add(slackText, c);
		l1.setLabelFor(slackText);
		l1.setDisplayedMnemonic('H');
		ui.utils.swing.ComponentUtils.setConstraints(c, 4, row++, 1, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE);
		c.insets.set(4, 6, 0, 0);
		c.weightx = 0.0;
		panel.add(useDefaultSlackCheck, c);
		// The returned spinner is kept because buildReportOptions reads slackCount from it.
		slackCountSpinner = TimingDialogUtils.addSignificantDigits(panel, c, row, itemListener);
		return panel;
	}

	private JPanel createAdvancedTab()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(ui.utils.swing.ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		// The rows are the cell and pin panel, the inherited options panel and the miscellaneous
		// panel, with glue in row 3.
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, 1, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(0, 0, 0, 0);
		c.weightx = 1.0;		
		panel.add(createPathInfoPanel(), c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, 2, 1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		c.weightx = 2.0;
		panel.add(optionsPanel, c);
		ui.utils.swing.ComponentUtils.setConstraints(c, 0, row++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		c.weightx = 1.0;
		panel.add(createMiscPanel(), c);
		ui.utils.swing.ComponentUtils.addVerticalGlue(panel, c, row);
		return panel;
	}

	private ui.utils.swing.components.TextPanel createPathInfoPanel()
	{
		ui.utils.swing.components.TextPanel panel = new ui.utils.swing.components.TextPanel(new BorderLayout());
		panel.setBorder(new ui.utils.swing.border.TitledBorder2("Report"));
		// The inherited cellPanel sits on top, and the three pin and net checkboxes are stacked
		// north, center and south below it.
		panel.add(cellPanel, BorderLayout.NORTH);
		ui.utils.swing.components.TextPanel subPanel = new ui.utils.swing.components.TextPanel(new BorderLayout());
		subPanel.add(showInputPinsCheck, BorderLayout.NORTH);
		subPanel.add(routableNetsCheck, BorderLayout.CENTER);
		subPanel.add(uniquePinsCheck, BorderLayout.SOUTH);

		panel.add(subPanel, BorderLayout.CENTER);
		return panel;
	}

	private ui.utils.swing.components.TextPanel createMiscPanel()
	{
		ui.utils.swing.components.TextPanel panel = new ui.utils.swing.components.TextPanel(new GridBagLayout());
		panel.setBorder(new ui.utils.swing.border.TitledBorder2("Miscellaneous"));
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		// checkBoxD and checkBoxE are inherited fields assigned here; buildReportOptions reads
		// them as optionD and optionE.
		checkBoxD = TimingDialogUtils.addIgnoreErrorsBox(panel, c, row++, itemListener);
		checkBoxE = TimingDialogUtils.addSuspendLimitsBox(panel, c, row, itemListener);
		return panel;
	}

	public void setPathDelayType(PathDelayType type)
	{
		// A null type, or a call made before buildPanel has created the combo, is ignored.
		if(type != null && pathDelayCombo != null)
		{
			pathDelayCombo.setSelectedItem(type);
		}
	}
	
	public void setPathDelayTypeByName(String name)
	{
		// If fromName yields null, setPathDelayType leaves the selection unchanged.
		PathDelayType type = PathDelayType.fromName(name);
		setPathDelayType(type);
	}
	
	@Override
	public void showCentered()
	{
		// The settings are loaded before the dialog becomes visible.
		summaryOptions.loadSettings();
		super.showCentered();
	}
	
	@Override
	protected void onPreRun()
	{
		// Re-syncs the delay combo with the multi-corner state before a run.
		updateComboEnabled();
	}
	
	@Override
	protected void runTask()
	{
		// Registers this dialog, a TaskEndListener, before opening the settings dialog; the report
		// task itself is started only in taskEnded.
		summaryOptions.setListener(this);
		summaryOptions.showSettingsDialog();
	}
	
	private void buildReportOptions()
	{
		if(reportOptions == null)
		{
			reportOptions = new ReportOptions();
		}
		reportOptions.pathDelayType = pathDelayCombo.getSelectedTiming().toString();
		// The format is fixed to FULL_CLOCK_EXPANDED, and flags R, S, T and X are always false,
		// true, false and false, whatever the controls show.
		ReportFormat format = ReportFormat.FULL_CLOCK_EXPANDED;
		reportOptions.reportFormat = format.toString();
		reportOptions.reportUnconstrained = reportUnconstrainedCheck.isSelected();
		reportOptions.reportDatasheet = reportDatasheetCheck.isSelected();
		reportOptions.flagR = false;
		reportOptions.flagS = true;
		reportOptions.flagT = false;
		reportOptions.maxPathsPerGroup = ((Integer)maxPathsSpinner.getValue()).intValue();
		reportOptions.maxWorstPathsPerEndpoint = ((Integer)maxWorstPathsSpinner.getValue()).intValue();
		// With the default box selected the slack limit is empty, so a typed "0.5" is ignored
		// until the box is cleared.
		reportOptions.slackLimit = useDefaultSlackCheck.isSelected() ? "" : slackText.getText();
		reportOptions.slackCount = ((Integer)slackCountSpinner.getValue()).intValue();
		reportOptions.showInputPins = showInputPinsCheck.isSelected();
		reportOptions.routableNets = routableNetsCheck.isSelected();
		reportOptions.uniquePins = uniquePinsCheck.isSelected();
		reportOptions.optionD = checkBoxD.isSelected();
		reportOptions.optionE = checkBoxE.isSelected();
		// Cells are sent only while reportFromCellsBox is selected; otherwise the list is an empty
		// string.
		reportOptions.cellList = reportFromCellsBox.isSelected() ? cellSelector.getText() : "";
		reportOptions.resultsName = resultsNameField.getText();
		
		// The output and extra-option fields are reset on each call, so values left from an
		// earlier state of the reused object do not carry over.
		reportOptions.outputFile = null;
		reportOptions.appendOutput = false;
		if(optionsPanel.getSaveToFileBox().isSelected())
		{
			reportOptions.outputFile = optionsPanel.getFileName();
			// Append is set only for a non-empty file name with the append box selected; a blank
			// name with append checked still gives false.
			if(ui.utils.StringUtils2.isNotEmpty(reportOptions.outputFile) && optionsPanel.getAppendBox().isSelected())
			{
				reportOptions.appendOutput = true;
			}
		}

		reportOptions.extraOption = null;
		// The extra options box is null-checked before use.
		if(optionsPanel.getExtraOptionsBox() != null && optionsPanel.getExtraOptionsBox().isSelected())
		{
			reportOptions.extraOption = optionsPanel.getExtraOptions();
		}
		reportOptions.flagX = false;
	}

	@Override
	public void onChanged()
	{
		// Each change rebuilds the options, replaces the script shown in the inherited output
		// field, then lets the base class update whether Run is enabled.
		buildReportOptions();
		String script = reportOptions.toString();
		outputField.getTextComponent().setText(script);
		updateRunEnabled();
	}
	
	@Override
	public void taskEnded(int status)
	{
		// Any status other than STATUS_DONE ends here without running the report.
		if(status == ui.data.common.TaskStatus.STATUS_DONE)
		{
			// A fresh task is created for each run and handed to a progress dialog, which starts
			// it.
			ReportTimingSummaryTask task = (ReportTimingSummaryTask)createTask();
			ui.dlg.base.ProgressDialog dlg = new ui.dlg.base.ProgressDialog(view.getWindow(), task);
			dlg.start();
		}
	}
	
	@Override
	protected ui.frmwork.Task createTask()
	{
		return new ReportTimingSummaryTask();
	}

	@Override
	protected boolean validateInputs()
	{
		boolean validated = super.validateInputs();
		if(validated)
		{
			// Checked only after base validation passes: a datasheet request that is both selected
			// and enabled conflicts with a non-empty cell list, so an error is shown and false is
			// returned.
			if (reportDatasheetCheck.isSelectedAndEnabled() && reportFromCellsBox.isSelected() && ui.utils.StringUtils2.isNotEmpty(cellSelector.getText()))
			{
				ui.utils.swing.HOptionPane.showTranslated(view.getWindow(), 
						"Datasheet option is not supported with cell option.", //$NON-NLS-1$
						"Invalid options", javax.swing.JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return false;
			}
		}
		return validated;
	}
	
	/**
	 * Ties the base ResultsTask to the timing summary command and result type; the rest of its run
	 * behavior comes from the base class.
	 */
	private class ReportTimingSummaryTask extends BaseReportDialog.ResultsTask
	{
		@Override
		protected CommandId getReportType()
		{
			return CommandId.REPORT_TIMING_SUMMARY;
		}
		
		@Override
		public TimingReport2.TimingResultType getResultType()
		{
			return TimingReport2.TimingResultType.TIMING_SUMMARY_RESULTS;
		}
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
	}
}
