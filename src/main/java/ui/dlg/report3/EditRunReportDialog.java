/*
 * Edits an existing run report: the inherited form is built in edit mode with read-only run
 * details, and the dialog opens pre-filled from the report. On submit it counts what differs from
 * the report (name, enabled state, options), records which parts changed in flags, and closes. A
 * background task then turns those flags and the option table's changes into Tcl commands,
 * grouping them into one command group when more than one change is applied.
 */
package ui.dlg.report3;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.common.CommonOptionSet;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportUtils;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class EditRunReportDialog extends CreateRunReportDialog {
	private static final String RUN_REPORT_OPTIONS_TITLE = "Run Report Options";
	private static final String OPTIONS_PREFIX = "OPTIONS.";
	private static final String SET_PROPERTY_OPTIONS = " -name {OPTIONS.MORE_OPTIONS} -value {";
	private static final String OBJECTS_ARG = " -objects [";
	private static final String CLOSE_BRACE = "} ";
	
	/**
	 * Set by countChanges and read by EditReportTask to decide which commands to issue.
	 */
	private boolean nameChanged;
	private boolean enabledChanged;
	/**
	 * Number of modified options found by the last countChanges; the task only walks the option
	 * changes when this is above zero.
	 */
	private int optionChangeCount;
	
	/** Edit/View Run Report <br>
	 * Create the edit dialog.
	 * @param parent
	 * @param run
	 * @param source
	 */
	public EditRunReportDialog(ProjectDesignWindow parent, Experiment run, SelectableObject source) {
		super(RUN_REPORT_OPTIONS_TITLE, parent, run, source);
		this.nameChanged = false;
		this.enabledChanged = false;
		optionChangeCount = 0;
        this.createMode = false;
        // The parent constructor's initComponents replaced optionsSource with the selected report
        // type's default set, so it is reset to the report's own options before init() builds on
        // it.
        optionsSource = ((Report2) this.source).getOptions();
        init();
	}

	@Override
	protected String getTitleText() {
		return "Edit report properties and options for a specific Run Step with a selected Report Spec.";
	}

	/** Adds more rows to the basic report dialog.<br>
	 * adds run, run step, run type and output file.
	 * @param form - form being built
	 * @param row - current row position
	 * @return updated row
	 */ 
	@Override
	protected int addExtraRows(FormPanel form, int row) {
		// Rows are label/value pairs in columns 0 and 1; row advances once per pair, so four pairs
		// starting at row 4 return 8.
		Report2 report = (Report2)source;
		form.addLabel(0, row, "Run: ");
		form.addLabel(1, row++, report.getRun().getName());
		form.addLabel(0, row, "Run Step: ");
		form.addLabel(1, row++, report.getStepName());
		form.addLabel(0, row, "Run Type: ");
		form.addLabel(1, row++, report.getRunType());
		form.addLabel(0, row, "Output File: ");
		form.addLabel(1, row++, report.getOutputFile(), true);
		return row;
	}
	
	private int countChanges() {
		int count = 0;
		Report2 report = (Report2)source;
		String name = textField.getText();
		// A name counts as changed only when it is non-empty and differs from the report's current
		// name; an emptied field leaves the name as it is.
		if (StringUtils2.isNotEmpty(name) && name.compareTo(source.getName()) != 0) {
			
			// validateInput has already shown its message, so -1 tells submit to leave the dialog
			// open for correction.
			if (!validateInput()) {
				return -1;
			}
			nameChanged = true;
			count++;
		}
		// The enabled state is compared only for reports that support it. Example: a new name plus
		// two modified options gives 1 + 2 = 3.
		if (report.supportsEnable()) {
			if (report.isEnabled() != enabledCheckBox.isSelected()) {
				enabledChanged = true;
				count ++;
			}
		}
		optionChangeCount = countOptionChanges();
		return count + optionChangeCount;
	}

	/** Submit the report modifications.<br>
	 * Make sure something actually changed. <br>
	 * If everything is the same, just hide the edit report dialog.
	 */
    @Override
    public void submit() {
    	EditReportTask task = null;
    	int paramCount = countChanges();
    	// Negative means the new name was rejected; zero means nothing differs, so only an
    	// information message is shown and the dialog closes without a task.
    	if (paramCount < 0) {
    		return;
    	} else if (paramCount > 0) {
    		task = new EditReportTask(paramCount);
    	} else {
    		String msg = "All properties and options are the same. There is no settings performed.";
    		HOptionPane.showTranslated(this, msg, RUN_REPORT_OPTIONS_TITLE, JOptionPane.INFORMATION_MESSAGE);
    	}
    	// The dialog is marked finished and hidden before the task starts, so the progress dialog
    	// runs after the edit dialog is gone.
    	finished = true;
		super.hide2();

    	if (task != null) {
    		new ProgressDialog(this, task).start();
    	}
    }
	/** after all the option values are set the total number
	 * of changes will be determined.
	 * this total can then be used to determine if a task should executed.
	 * @return number of modified options
	 */
	private int countOptionChanges() {
		ArrayList<CommonOptionSet> options = new ArrayList<CommonOptionSet>();
		options.add(optionsSource);
 		// collectChanges runs first so the table's pending edits are recorded before
 		// collectModified counts them.
 		optionsTable.collectChanges(options.iterator());
		ArrayList<?> optionsChanges = optionsTable.collectModified(options.iterator());
		return (optionsChanges != null)? optionsChanges.size() : 0;
	}

	@Override
	public void showCentered() {
		if (source != null) {
			textField.setText(source.getName());
			enabledCheckBox.setSelected(((Report2)source).isEnabled());
			enabledCheckBox.setEnabled(((Report2)source).supportsEnable());
		}
		// Replaces the parent's showCentered, so no report name is generated and the report type
		// combo is not reselected; the field keeps the existing name.
		showAt(0, 0);
	}
	
	private class EditReportTask extends MessageDialogBase {
		private final int changeCount;
		
		public EditReportTask(int changes) {
			changeCount = changes;
		}

		private String buildNameCommand() {
			Report2 srcReport = (Report2)source;
			String command = "";
			// The report config is located by its current name under its run and renamed to the
			// text field's value.
			if (nameChanged && run != null) {
				String runName = srcReport.getExperiment().getName();
				command = "set_property " +
                "NAME " +  textField.getText() + " " +
                "[get_report_config -of_object [get_runs " + runName + "] " + srcReport.getName() + "]";
			}
			return command;
		}
		
		private String buildEnabledCommand() {
			Report2 report = (Report2)source;
			String command = "";
			if (report.supportsEnable() && run != null) {
				String runName = report.getExperiment().getName();
				// Writes the negation of the report's stored state; this matches the checkbox
				// because enabledChanged is set only when the two differ.
				String isEnabled = report.isEnabled()? "false" : "true"; // toggles enabled -> !enabled
				command = "set_property " +
	                      "IS_ENABLED " +  isEnabled + " " +
	                       "[get_report_config -of_object [get_runs " + runName + "] " + report.getName() + "]";
			}
			return command;
		}
		
		@Override
		public void execute() {
			TclCommandManager cmdMgr = TclCommandManager.getInstance();
			String msg = "";
						
			try {
				// A single change is sent alone; two or more are bracketed by a command group,
				// which the finally block closes even when a command throws.
				if (changeCount > 1) { // more than one command executed
					ReportUtils.buildObjectsArg(run, source.getName());
					cmdMgr.beginCommandGroup();
				}
				
			    msg = "";
				if (nameChanged) {
					msg = buildNameCommand();
				}
				if (StringUtils2.isNotEmpty(msg)) {
					cmdMgr.evalAndPrint(msg);
				}
				msg = "";
				if (enabledChanged) {
					msg = buildEnabledCommand();
				}
				if (StringUtils2.isNotEmpty(msg)) {
					cmdMgr.evalAndPrint(msg);
				}
				
				msg = "";
			    if (optionChangeCount > 0) {
					ArrayList<CommonOptionSet> options = new ArrayList<CommonOptionSet>();
					options.add(optionsSource);
					ArrayList<String> opts = optionsTable.collectChanges(options.iterator());
					String objects = ReportUtils.buildObjectsArg(run, source.getName());
					String value;
					String name;
					// collectChanges returns name/value pairs laid out flat, so ["FOO", "1"] gives
					// name "OPTIONS.FOO" and value "1". The extra-options property is written with
					// a raw set_property command, named properties through TclCommandManager, and
					// the rest through ExpRunCommands.
					for (int i = 0; i < opts.size(); i += 2) {
						name = OPTIONS_PREFIX + opts.get(i);
						value = opts.get(i + 1);
						if (ReportUtils.isMoreOptions(name)) {
							msg = "set_property -name {" + "OPTIONS.MORE_OPTIONS"
							+ "} -value {" + value + "} "
							+ " -objects [" + objects
							+ "] ";
							cmdMgr.evalAndPrint(msg);
						} else if (ReportUtils.isNamedProperty(name)) {
							TclCommandManager.setProperty(name, value, objects);
						} else {
							ExpRunCommands.setTclProperty(name, value, objects);
						}
					}
				}
			} finally {
				if (changeCount > 1 && cmdMgr.isInCommandGroup()) {
					cmdMgr.endCommandGroup();
				}
			}
			// Reached only after every command has been issued without throwing.
			TclCommandManager.getCurrentStatus().setState(TaskStatus.STATUS_DONE);
		}
		
		@Override
		public String getProgressMessage() {
			return "Edit Run Report Properties and Options " + source.getName();
		}
		
		@Override
		public String getTitle() {
			return "Edit Run Report Properties and Options...";
		}
	}
}
