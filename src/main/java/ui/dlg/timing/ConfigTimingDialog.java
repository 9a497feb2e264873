/*
 * Dialog that builds and shows a command reporting the configuration of timing constraints.
 * buildPanel lays out a results name field, a report-all check box, the shared options panel and
 * the base controls, and every edit goes to itemListener. onChanged rebuilds the command text in
 * outputField from those controls. showCentered seeds a results name before display, and
 * createTask supplies the task that runs the report.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import ui.data.FloorplanSession;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ChangeCallback;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.sdccmdsi;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.views.FloorplanView;

public class ConfigTimingDialog extends BaseReportDialog implements ChangeCallback, Task.TaskEndListener
{
	protected CheckBox reportAllCheckBox;

	public ConfigTimingDialog(FloorplanView fpv)
	{
		super(fpv, CommandId.CONFIG_TIMING.getDisplayName(true));
	}

	protected JPanel buildPanel()
	{
		JPanel mainPanel = new JPanel();

		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		int row = 0;
		resultsNameField = TimingDialogUtils.addResultsNameField(mainPanel, c, row++, itemListener);
		// The extra increment leaves grid row 1 empty, so the check box lands on row 2, the
		// options panel on row 3 and the base controls on row 5.
		row++;

		reportAllCheckBox = new CheckBox("Report all configuration settings",
				PaResource.ConfigTimingDialog_REPORT_ALL_CONFIGURATION_SETTINGS);
		reportAllCheckBox.addItemListener(itemListener);
		ComponentUtils.setConstraintsFull(c, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		mainPanel.add(reportAllCheckBox, c);
		
		setupDefaultOptions();
		ComponentUtils.setConstraintsFull(c, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(4, 0, 0, 0);
		c.weightx = 1;
		mainPanel.add(optionsPanel, c);
		row++;

		addControls(mainPanel, c, row);

		return mainPanel;
	}

	protected Task createTask()
	{
		return new ConfigTimingResults();
	}

	protected String getTitleText()
	{
		return "Report the configuration of timing constraints of the current design.";
	}

	public void showCentered()
	{
		FloorplanSession session = view.getFloorplanSession();
		// Without a session the field falls back to the literal name "results"; otherwise the
		// session proposes a new results name each time the dialog opens.
		String target = session != null ? session.newTimingResultsName() : "results"; 

		resultsNameField.setText(target);
		
		super.showCentered();
	}
	
	/**
	 * Task variant that tags its output as configuration results of the CONFIG_TIMING command.
	 */
	private class ConfigTimingResults extends ResultsTask
	{
		protected TimingReport2.TimingResultType getResultType()
		{
			return TimingReport2.TimingResultType.TIMING_CONFIG_RESULTS;
		}

		@Override
		protected CommandId getReportType()
		{
			return CommandId.CONFIG_TIMING;
		}
	}

	public void onChanged()
	{
		String resultsName = resultsNameField.getText().trim();

		String fileName = optionsPanel.getFileName();
		boolean append = optionsPanel.isAppend();

		// A null file name, which means file export is off, is passed as an empty string; the
		// append flag is passed as read even when no file is set.
		String cmd = sdccmdsi.SDCCommands_writeConfigTimingStr(reportAllCheckBox.isSelected(), 
				resultsName, (fileName != null)?(fileName):"", append);
		outputField.getEditor().setText(cmd);
	}

}
