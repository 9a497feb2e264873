/*
 * Dialog that collects endpoint slack histogram options and turns them into a command string.
 * createComponents must run before the layout methods. Those methods place the timer settings,
 * delay type combo, clock and group pickers and limits panel into a results name row, a single
 * Options tab and the base controls. Every edit is routed to itemListener, and onChanged rebuilds
 * the command in outputField from all of those controls. Running does not start the report
 * directly: runTask opens the timer settings dialog with this dialog as listener, and only when it
 * ends with STATUS_DONE does taskEnded run a HistogramResults task under a progress dialog.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ui.data.common.TaskStatus;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import findusages.ObjectType;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.sdccmdsi;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.timer.settings.DelayTypeCombo;
import ui.views.timer.settings.TimerSettingsPanel;
import ui.views.slackhistogram.EndpointSlackHistogramView;

public class CreateHistogramDialog extends BaseReportDialog implements ChangeCallback, Task.TaskEndListener
{
	/**
	 * Timer settings whose multi-corner state decides whether min/max delay choices are enabled;
	 * reloaded before the dialog is shown.
	 */
	private TimerSettingsPanel histogramModel;
	private DelayTypeCombo delayTypeCombo;
	private ObjectListDialog clockPicker;
	private ObjectListDialog groupPicker;
	/**
	 * Holds the slack limits, bin count, significant digits and log-scale controls that onChanged
	 * reads.
	 */
	private HistogramPanel limitsPanel;

	public CreateHistogramDialog(FloorplanView fpv)
	{
		super(fpv, CommandId.CREATE_HISTOGRAM.getDisplayName(true));
	}

	protected void init()
	{
		// Builds mainPanel first, then hands over to the base initialization.
		mainPanel = buildPanel();
		super.init();
	}
	
	protected String getTitleText()
	{
		return "Create a slack histogram for endpoints.";
	}

	private void updateDelayEnabled()
	{
		boolean multiEnabled = histogramModel.isMultiCornerEnabled();
		boolean multiSelected = histogramModel.isMultiCornerSelected();

		// Min/max is offered only when multi-corner analysis is both enabled and selected; either
		// flag false disables it.
		delayTypeCombo.setMinMaxEnabled(multiEnabled && multiSelected);
	}

	private ResourceTabbedPane createTabbedPane()
	{
		final ResourceTabbedPane rtp = new ResourceTabbedPane(JTabbedPane.TOP,
				JTabbedPane.SCROLL_TAB_LAYOUT,true,PaResource.CreateHistogramDialog_TABBED_PANE);

		// On each tab switch, focus is requested for the newly selected tab's component.
		rtp.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent ce)
			{
				ComponentUtils.requestFocusLater(rtp.getSelectedComponent());
			}
		});
		rtp.setTabShape(0);
		rtp.addResourceTabWithIcon("Options", null, createOptionsPanel(),PaResource.CreateHistogramDialog_OPTIONS);
		
		TimingDialogUtils.showContentDialog(rtp, histogramModel);
			
		return rtp;
	}

	private JPanel createOptionsPanel()
	{
		JPanel tabOptionsPanel = new JPanel(new GridBagLayout());
		tabOptionsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
		GridBagConstraints c = new GridBagConstraints();
		int y = 0;
		int x = 0;

		FormPanel reportingPanel = new FormPanel(false);
		reportingPanel.setBorder(ComponentUtils.createTitledBorder("Report"));
		setupCellRow();
		
		reportingPanel.addComponentRow(0, x++, cellPanel, true);
		ComponentUtils.setConstraintsFull(c, 0, y++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(6, 0, 0, 0);
		// The Report box spans the full width with weight 2, while the scope and limits boxes
		// below sit in a single column with weight 1.
		c.weightx = 2.0;
		tabOptionsPanel.add(reportingPanel, c);

		JPanel scopePanel = createScopePanel();
		ComponentUtils.setConstraintsFull(c, 0, y++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.weightx = 1.0;
		c.insets.set(0, 0, 0, 0);
		tabOptionsPanel.add(scopePanel, c);

		ComponentUtils.setConstraintsFull(c, 0, y++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.weightx = 1.0;
		c.insets.set(4, 0, 0, 0);
		tabOptionsPanel.add(limitsPanel, c);

		// Vertical glue after the last row pushes the three boxes to the top of the tab.
		ComponentUtils.addVerticalGlue(tabOptionsPanel, c, y);

		return tabOptionsPanel;
	}

	protected JPanel buildPanel()
	{	
		// Components must exist first: createTabbedPane and createOptionsPanel read
		// histogramModel, limitsPanel and both pickers.
		createComponents();

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		int row = 0;
		resultsNameField = TimingDialogUtils.addResultsNameField(mainPanel, c, row++, itemListener);
		
		ResourceTabbedPane rtp = createTabbedPane();
		
		ComponentUtils.setConstraintsFull(c, 0, row++, GridBagConstraints.REMAINDER, 1,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
		c.weightx = 1;
		// The tabbed pane takes all extra space in both directions, so resizing the dialog grows
		// the tab.
		c.weighty = 1;
		c.insets.set(4, 0, 0, 0);
		mainPanel.add(rtp, c);

		addControls(mainPanel, c, row);
		// The print option from the base controls is hidden for this dialog.
		printBox.setVisible(false);

		return mainPanel;
	}

	private JPanel createScopePanel()
	{
		JPanel scopePanel = new TextPanel(new GridBagLayout());
		scopePanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2(
				"Endpoint Scope"),ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
		GridBagConstraints c = new GridBagConstraints();

		// Three rows of label and control: delay type, clock name and group name, each label tied
		// to its control and given a mnemonic.
		int y = 0;
		RecordableLabel delayTypeLabel = new RecordableLabel("Delay type:");
		ComponentUtils.setConstraints(c, 0, y, 1, 1, GridBagConstraints.LINE_START);
		c.insets.set(0, 0, 0, 0);
		scopePanel.add(delayTypeLabel, c);
		ComponentUtils.setConstraintsFull(c, 1, y, GridBagConstraints.RELATIVE, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(0, 6, 0, 0);
		scopePanel.add(delayTypeCombo, c);
		delayTypeLabel.setLabelFor(delayTypeCombo);
		delayTypeLabel.setDisplayedMnemonic('D');
		// Glue in column 2 fills the rest of the first row; the pickers on the next rows instead
		// span to the edge with weight 1.
		ComponentUtils.addHorizontalGlue(scopePanel, c, 2, y);
		y++;
		RecordableLabel clocksLabel = new RecordableLabel("Clock name:");
		
		ComponentUtils.setConstraints(c, 0, y, 1, 1, GridBagConstraints.LINE_START);
		c.insets.set(4, 0, 0, 0);
		scopePanel.add(clocksLabel, c);
		ComponentUtils.setConstraintsFull(c, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 6, 0, 0);
		c.weightx = 1;
		scopePanel.add(clockPicker, c);
		clocksLabel.setLabelFor(clockPicker);
		clocksLabel.setDisplayedMnemonic('o');
		y++;
		
		RecordableLabel groupsLabel = new RecordableLabel("Group name:");
		ComponentUtils.setConstraints(c, 0, y, 1, 1, GridBagConstraints.LINE_START);
		c.insets.set(4, 0, 0, 0);
		scopePanel.add(groupsLabel, c);
		ComponentUtils.setConstraintsFull(c, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 6, 0, 0);
		c.weightx = 1;
		scopePanel.add(groupPicker, c);
		groupsLabel.setLabelFor(groupPicker);
		groupsLabel.setDisplayedMnemonic('u');
		
		return scopePanel;
	}

	private void createComponents()
	{
		// Any change to the multi-corner box re-evaluates whether min/max delay is allowed.
		histogramModel = new TimerSettingsPanel(view);
		histogramModel.getMultiCornerBox().addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				updateDelayEnabled();
			}
		});

		// A throwaway text field measures the standard text field height, which the combo and both
		// pickers then adopt so all rows line up.
		ResourceTextField rtf = new ResourceTextField((Resource2) null); 
		int rtfHeight = rtf.getPreferredSize().height;
		
		delayTypeCombo = new DelayTypeCombo(false);
		
		ComponentUtils.setPreferredHeight(delayTypeCombo, rtfHeight);
		delayTypeCombo.addItemListener(itemListener);

		ArrayList<ObjectType> clockTypes = new ArrayList<ObjectType>(1);
		clockTypes.add(ObjectType.CLOCK);
		String clockPickerTooltip = "Only include end points with paths captured by these clocks. Enter clock name(s) or a command, e.g. TS_CLKIN1 or [get_clocks TS_CLK*]";
		
		PaResource info = PaResource.CreateHistogramDialog_ONLY_INCLUDE_END_POINTS_WITH_PATHS_IN;
		
		// Descriptions.currentText is a shared static value set just before each picker is built;
		// the group text assigned later overwrites this one.
		Descriptions.currentText = "Only include end points with paths captured by these clocks. Enter clock name(s) or a command, e.g. TS_CLKIN1 or [get_clocks TS_CLK*].";
		
		clockPicker = new ObjectListDialog(view,	clockTypes, clockTypes.get(0), false, 
				"Specify Endpoint Destination Clocks", this, 
				PaResource.CreateHistogramDialog_SPECIFY_ENDPOINT_DESTINATION_CLOCKS, clockPickerTooltip,
				info, true);
		// Caret events from the picker editor go to itemListener, so typing in a picker counts as
		// an edit like the other controls.
		clockPicker.getEditor().addCaretListener(itemListener);
		ComponentUtils.setPreferredHeight(clockPicker, rtfHeight);

		ArrayList<ObjectType> groupTypes = new ArrayList<ObjectType>(1);		
		groupTypes.add(ObjectType.PATH_GROUP);
		String pathGroupPickerTooltip = "Only include end points with paths in these path groups. Enter group name(s) or a command, e.g. synthetic_master1 or [get_path_groups synthetic_master*]";
		
		Descriptions.currentText = "Only include end points with paths in these path groups. Enter group name(s) or a command, e.g. synthetic_master1 or [get_path_groups synthetic_master*].";
		
		info = PaResource.CreateHistogramDialog_ONLY_INCLUDE_END_POINTS_WITH_PATHS_IN;
		
		groupPicker = new ObjectListDialog(view,	groupTypes, groupTypes.get(0), false, 
				"Specify Endpoint Path Groups", this, 
				PaResource.CreateHistogramDialog_SPECIFY_ENDPOINT_PATH_GROUPS, pathGroupPickerTooltip, 
				info, true);
		groupPicker.getEditor().addCaretListener(itemListener);
		ComponentUtils.setPreferredHeight(groupPicker, rtfHeight);

		
		limitsPanel = new HistogramPanel();
		// Every limits control, whether text field, check box or spinner, reports through the same
		// itemListener.
		limitsPanel.getLessThanField().addCaretListener(itemListener);
		limitsPanel.getGreaterThanField().addCaretListener(itemListener);
		limitsPanel.getDefaultLessThanBox().addItemListener(itemListener);
		limitsPanel.getDefaultGreaterThanBox().addItemListener(itemListener);
		limitsPanel.getBinsSpinner().addChangeListener(itemListener);
		limitsPanel.getSignificantDigitsSpinner().addChangeListener(itemListener);
		limitsPanel.getLogScaleBox().addItemListener(itemListener);
	}

	@Override
	public void showCentered()
	{
		// Reloads the timer settings before each show.
		histogramModel.loadSettings();
		super.showCentered();
	}

	/**
	 * Uses a non-empty clockName as the results name, then reloads settings and the min/max state;
	 * a null or empty name leaves the field unchanged, and the dialog is shown in every case.
	 */
	public void setClockName(String clockName)
	{
		if (StringUtils2.isNotEmpty(clockName))
		{
			resultsNameField.setText(clockName);
			histogramModel.loadSettings();
			updateDelayEnabled();			
		}
		
		super.showCentered();
	}

	@Override
	protected void runTask()
	{
		// Registers this dialog as listener before opening the settings dialog, so the end of that
		// dialog comes back through taskEnded.
		histogramModel.setListener(this);
		histogramModel.showSettingsDialog();
	}

	/**
	 * Report task that records the active histogram view's report name before running and
	 * reselects that view afterwards.
	 */
	private class HistogramResults extends ResultsTask
	{
		private String savedClock;

		protected void captureSelection()
		{
			// The qualified outer view is required because the local variable shadows the name
			// view; with no active histogram view, null is saved.
			EndpointSlackHistogramView view = CreateHistogramDialog.this.view.getViewManager().getActiveHistogramView();
			savedClock = (view != null)?(view.getReportName()):(null);
		}

		protected void restoreSelection()
		{
			if (savedClock != null)
			{
				view.getViewManager().selectHistogramView(savedClock);
			}
			// Cleared after each restore so a later restore without a new capture does nothing.
			savedClock = null;
		}

		protected CommandId getReportType()
		{
			return CommandId.CREATE_HISTOGRAM;
		}

		public TimingReport2.TimingResultType getResultType()
		{
			return TimingReport2.TimingResultType.ENDPOINT_SLACK_HISTOGRAM_RESULTS;
		}
	}

	public void onChanged()
	{
		String delayType = delayTypeCombo.getDelayMode().toString();
		String clockName = clockPicker.getTitle();
		String groupName = groupPicker.getTitle();
		Integer numBins = (Integer)limitsPanel.getBinsSpinner().getValue();
		boolean logScale = limitsPanel.getLogScaleBox().isSelected();
		// A checked default box sends an empty limit. The greater-than field feeds slackMin and
		// the less-than field feeds slackMax, and the call takes max before min. For example, with
		// default less-than checked and greater-than text -0.5, slackMax is "" and slackMin is
		// "-0.5".
		String slackMin = limitsPanel.getDefaultGreaterThanBox().isSelected() ? "" : limitsPanel.getGreaterThanField().getText();
		String slackMax = limitsPanel.getDefaultLessThanBox().isSelected() ? "" : limitsPanel.getLessThanField().getText();
		Integer significantDigits = (Integer)limitsPanel.getSignificantDigitsSpinner().getValue();
		String resultsName = resultsNameField.getText().trim();

		// The cell list is sent only when report-from-cells is checked; null delay, group or clock
		// strings become empty strings.
		String cmd = sdccmdsi.SDCCommands_writeCreateSlackHistogramStr(reportFromCellsBox.isSelected() ? cellSelector.getText() : "",
				(delayType != null)?(delayType):"",
				numBins,
				slackMax,
				slackMin,
				(groupName != null)?(groupName):"",
				(clockName != null)?(clockName):"",
				logScale,
				significantDigits,
				resultsName);
		outputField.getEditor().setText(cmd);
	}

	@Override
	protected boolean requiresResultsName()
	{
		return true;
	}

	@Override
	public void cleanup()
	{
		// Each picker is cleaned up once and then nulled, so a second cleanup skips it; the base
		// cleanup runs last.
		if (clockPicker != null)
		{
			clockPicker.cleanup();
			clockPicker = null;
		}
		
		if (groupPicker != null)
		{
			groupPicker.cleanup();
			groupPicker = null;
		}
		
		super.cleanup();
	}

	public void taskEnded(int taskStatus)
	{
		// Any status other than STATUS_DONE ends the flow without running the report.
		if (taskStatus == TaskStatus.STATUS_DONE)
		{
			// The cast holds because createTask always returns a HistogramResults.
			HistogramResults task = (HistogramResults) createTask();
			ProgressDialog pd = new ProgressDialog(view.getFrame(), task);
			pd.start();
		}
	}

	@Override
	protected Task createTask()
	{
		return new HistogramResults();
	}
}
