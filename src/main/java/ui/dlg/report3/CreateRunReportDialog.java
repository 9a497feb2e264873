package ui.dlg.report3;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.ExpRunCommands;
import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.common.CommonOptionSet;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportSpec;
import ui.data.experiment.ReportSpecManager;
import ui.data.experiment.ReportNames;
import ui.data.experiment.ReportUtils;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.OptionPanel;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource3;

/**
 * Dialog that adds a report to a run, or, through the title constructor, edits an existing one. In
 * create mode the enabled checkbox is hidden; in edit mode the run, run step and report type
 * combos are hidden instead.
 */
public class CreateRunReportDialog extends StandardDialog2 {
	private static final String ADD_REPORT_TITLE = "Add Report";
	private static final String OPTIONS_PREFIX = "OPTIONS.";
	private static final String SET_PROPERTY_OPTIONS = " -name {OPTIONS.MORE_OPTIONS} -value {";
	private static final String OBJECTS_ARG = " -objects [";
	private static final String CLOSE_BRACE = "} ";
	private static final String REPORT_NAME_PREFIX = "report_";
	private ReportSpecManager reportManager;
	protected Experiment run;
	protected SelectableObject source;
	
	/** runSteps for the specific run. */
	protected ResourceComboBox runStepCombo;
	
	/** list of available report types. */
	protected ResourceComboBox reportTypeCombo;

	protected ResourceTextField textField;

	protected ArrayList<ReportSpec> reportTypes;
	private ArrayList<String> runStepNames;
	
	protected CommonOptionSet optionsSource;

	protected OptionPanel optionsTable;
	
	/** Single report type that is selected. */
	protected ReportSpec reportType = null;
	
	/** Option values; cleared when the report type changes. */
	protected HashMap<String, String> optionValues;
	
	/** list of runs that will need a report added. */
	protected ArrayList<Experiment> runs = null;
	
	/** combo list of all the runs included in this report dialog. */
	protected ResourceComboBox runCombo;
	
	/** will be computed by the selected run, run step and report type. */
	private String reportName = "";

	protected CheckBox enabledCheckBox;
	
	/** if true, then create the report, otherwise edit existing report. */
	protected boolean createMode;
	protected String m_title;
	
	/** Create Run Report <br>
	 * create the dialog for a single run.
	 * @param parent - parent frame
	 * @param run - run
	 * @param source - report
	 */
	public CreateRunReportDialog(ProjectDesignWindow parent, Experiment run, SelectableObject source) {
		this(parent, null, run, source);
	}
		
	/** Create Run Report <br>
	 * create the dialog for multiple runs.
	 * @param parent - parent frame
	 * @param runs - runs
	 * @param run - run
	 * @param source - report
	 */
	public CreateRunReportDialog(ProjectDesignWindow parent, ArrayList<Experiment> runs, Experiment run, SelectableObject source) {
	    // When runs is null the list holds only run, or is empty if run is also null. init() runs
	    // after initComponents() so the selections and option set are ready.
	    super(parent.getWindow(), ADD_REPORT_TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);
	    this.m_title = ADD_REPORT_TITLE;
	    
	    if (runs == null) {
	        this.runs = new ArrayList<Experiment>();
	        if (run != null) {
	            this.runs.add(run);
	        }
	    } else {
	        this.runs = runs;
	    }
	    this.run = run;
	    this.source = source;
	    
	    this.optionValues = new HashMap<String, String>();
	    this.createMode = true;
	    initComponents();
	    init();
	}
	
	/** Create Run Report <br>
	 * Create the edit dialog.
	 * @param title
	 * @param parent
	 * @param run
	 * @param source
	 */
	public CreateRunReportDialog(String title, ProjectDesignWindow parent, Experiment run, SelectableObject source) {
		// Edit constructor: source must be a Report2 or the cast below throws. init() is not
		// called here, so the subclass can set its own fields before calling it.
		super(parent.getWindow(), title, BaseDialog.OptionType.OK_CANCEL_OPTION);
		this.m_title = title;
		this.runs = new ArrayList<Experiment>();
		if (run != null) {
			this.runs.add(run);
		}
		this.run = run;
		this.source = source;
	    // initComponents() replaces this with the report type's option set when a type is found;
	    // EditRunReportDialog assigns it again before init().
	    optionsSource = ((Report2) this.source).getOptions();
	    this.optionValues = new HashMap<String, String>();
	
	    createMode = false;
	    initComponents();
	}
	
	/**
	 * With a run and a report type, the name comes from ReportNames. Otherwise it tries report_0,
	 * report_1, ... until the run accepts one. That loop calls run, so run must be non-null
	 * whenever reportType is null.
	 */
	private String generateReportName() {
		String reportname = "";
		if (run != null && reportType != null) {
			reportname = ReportNames.createReportName(run.getPointer(), extractRunName(), reportType.getName());
		} else {
			StringBuilder base = new StringBuilder(REPORT_NAME_PREFIX);
			int count = 0;
			boolean unique = false;
			while (!unique) {
				reportname = base.toString() + count++;
				unique = run.isNameAvailable(reportname);
			}
			
		}
		return reportname;
	}

	/** Find the report type (spec) in the reportTypes list.
	 * Look for the specific reportName, when located, return
	 * the spec.
	 * @param reportName - name of report to locate
	 * @return report type
	 */
	private ReportSpec findReportType(String reportName) {
		// Exact, case-sensitive match on the spec name; returns null when no spec matches.
		for (ReportSpec s : reportTypes) {
			if (s.getName().compareTo(reportName) == 0) {
				return s;
			}
		}
		return null;
	}

	/**
	 * With no run, the first entry of runs is used, so runs must not be empty then. Only steps the
	 * run applies to are listed, keyed by the flow step's full name.
	 */
	private void loadRunSteps() {
		runStepNames = new ArrayList<String>();
		if (run == null) {
			run = runs.get(0);
		}
		ExpRunStepIterator it = run.getStepIterator();
		ExpRunStep runstep;
		while (it.hasNext()) {
			runstep = it.nextStep();
			if (run.appliesTo(runstep)) {
				runStepNames.add(runstep.getFlowStep().getFullName());
			}
		}
	}

	/**
	 * Steps load first so the step combo can be built from runStepNames. The report type comes
	 * from the source report's type name, else from the first spec.
	 */
	private void initComponents() {
		loadRunSteps();
		reportManager = ReportSpecManager.getInstance();
		reportTypes = reportManager.getReportSpecs();
		if (reportTypes != null && !reportTypes.isEmpty()) {
			if (source != null) {
				reportType = findReportType(((Report2)source).getReportTypeName());
			}
			if (reportType == null) { // didn't find, select default
				reportType = reportTypes.get(0);
			}
		}
		if (reportType != null) {
			optionsSource = reportType.getOptionSet(true);
		}
	}

	@Override
	protected String getTitleText() {
		return "Create a report for a specific Run Step with a selected Report Type.";
	}

	/** Hide the enabled checkbox.*/
	protected void hideEnabledCheckBox() {
		if (enabledCheckBox != null) {
			enabledCheckBox.setVisible(false);
			enabledCheckBox.setEnabled(false);
		}
	}
	
	protected void hideRunCombos() {
		if (runCombo != null) {
			runCombo.getLabel().setVisible(false);
			runCombo.setVisible(false);
			runCombo.setEnabled(false);
		}
		if (reportTypeCombo != null) {
	   		reportTypeCombo.getLabel().setVisible(false);
	   		reportTypeCombo.setVisible(false);
	   		reportTypeCombo.setEnabled(false); // disable the report type selection
		}
		if (runStepCombo != null) {
			runStepCombo.getLabel().setVisible(false);
			runStepCombo.setVisible(false);
			runStepCombo.setEnabled(false);
		}
	}

	/** Hook for child class to add additional content.
	 * @param form - input form to add additional content.
	 * @param row - current row position.
	 * @return updated row
	 */
	protected int addExtraRows(FormPanel form, int row) {
		return row;
	}
	
	/**
	 * The text field is only overwritten when a non-empty name was generated.
	 */
	private void updateReportName() {
		reportName = generateReportName();
		if (StringUtils2.isNotEmpty(reportName)) {
			textField.setText(reportName);
		}
	}
	
	/** Creates report name, enabled checkbox, run combobox, runstep combo box, report combobox.
	 * @return form created
	 */
	protected Component createInputPanel() {
	    FormPanel form = new FormPanel(false, new Insets(3,3,3,3));
	    int row = 0;
	    int col = 0;
	    
	    textField = form.addTextFieldWithLabel(col, row++, "Report Name: ",
				 "", Character.valueOf('C'), 
				      PAResource3.OldCreateRunReportDialog_REPORT_NAME, true, true);
	    
	    enabledCheckBox = form.addCheckBox(col, row++, "Enabled", true, PAResource3.OldCreateRunReportDialog_ENABLED, true, false);
	    // we only add a multi-run list of runs if necessary.
	     if (runs != null) {
		     // A single run is taken directly and gets no run combo.
		     if (runs.size() == 1) {
		    	 run = runs.get(0);
		     } else if (runs.size() > 1) {
		    	 runCombo = form.addComboBoxWithLabel(col, row++, "Run: ", PAResource3.OldCreateRunReportDialog_RUN, 
												         runs.iterator(), false, true);
		    	 runCombo.setSelectedItem(run);
		    	 // Steps are reloaded before the combo is rebuilt, because updateRunStepItems
		    	 // reads runStepNames. The name is regenerated last because it depends on the
		    	 // selected step.
		    	 runCombo.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						run = (Experiment)runCombo.getSelectedItem();
						loadRunSteps();
						updateRunStepItems();
						updateReportName();
					}
	
				});
		     }
		 } 
	     // run step combo
	     runStepCombo = form.addComboBoxWithLabel(col, row++, "Run Step: ", PAResource3.OldCreateRunReportDialog_RUN_STEP, 
												      runStepNames.iterator(), false, true);
	     runStepCombo.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
						updateReportName();
					}

				});
		 // A single step is hidden since there is nothing to choose; it stays selected.
		 if (runStepNames.size() == 1) {
       		runStepCombo.getLabel().setVisible(false);
       		runStepCombo.setVisible(false);
		 }

	     // report type
		reportTypeCombo =  form.addComboBoxWithLabel(col, row++, "Report Type: ", PAResource3.OldCreateRunReportDialog_REPORT_TYPE, 
															  reportTypes.iterator(),false, true);
		reportTypeCombo.addActionListener(new ReportTypeListener());
		
	    if (createMode) {
	    	hideEnabledCheckBox();
	    } else {
	    	// this one is for child classes - to add additional info rows
	    	addExtraRows(form, row);
	        hideRunCombos();
	    }
		 
	    return form;
	}

	/**
	 * Only called from the run combo listener, so runCombo is non-null here. The previous step
	 * stays selected if the new run has a step with the same name; otherwise the first step is
	 * selected.
	 */
	private void updateRunStepItems() {
		run = (Experiment) runCombo.getSelectedItem();
		String selected = (String) runStepCombo.getSelectedItem();
		runStepCombo.removeAllItems();
		int count = 0;
		int selectedIndex = 0;
		boolean showingRunSteps = false;
		showingRunSteps = (runStepNames.size() > 1);
		runStepCombo.setVisible(showingRunSteps);
		runStepCombo.getLabel().setVisible(showingRunSteps);
		for (String rstep : runStepNames) {
			if (rstep.equals(selected)) selectedIndex = count;
			count++;
			runStepCombo.addItem(rstep);
		}
		runStepCombo.setSelectedIndex(selectedIndex);
	}

	
	@Override
	protected Component createBodyComponent() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createInputPanel(), BorderLayout.NORTH);
		panel.add(createOptionsPanel(), BorderLayout.CENTER);
		return panel;
	}

	/** Create the options panel.
	 * @return populated options panel 
	 */
	protected Component createOptionsPanel() {
		String title = "Options Table";
		optionsTable = new OptionPanel(null, null, PAResource3.OldCreateRunReportDialog_OPTIONS_TABLE);
		
		optionsTable.getTable().setShowGrid(false);
		ArrayList<CommonOptionSet> options = new ArrayList<CommonOptionSet>();
		options.add(optionsSource);
		optionsTable.loadSettings(options.iterator(), true);
		optionsTable.hideDescription();
		optionsTable.setBorder(ComponentUtils.createLineBorderTitle("Options"));
		return optionsTable;
	}

	
    /** Actually does report creation.
     */
    @Override
    public void submit() {
    	// Read before validation so getReportType() matches the current combo selection.
    	reportType = (ReportSpec)reportTypeCombo.getSelectedItem();
    	if (!validateInput())
    		return;
    	// Task
    	 ReportTask task = new ReportTask();

    	 super.submit();
    	 new ProgressDialog(this, task).start();
    	 
    }
	/** Make sure there is something in the report text field that is not empty.
	 * @return true if information entered is valid
	 */
	protected boolean validateInput() {
		boolean inputValid = false;
		String name = textField.getText();
		boolean unique = false;
		// report name is not empty ... and is unique
		if (StringUtils2.isNotEmpty(name) &&
			((run == null)|| (unique = run.isNameAvailable(name)) == true)
			) {
				if (unique) {
					inputValid = true;
				} else {
					String msg = "Report Name is empty. A Unique report name is required.";
					HOptionPane.showTranslated(this, msg, m_title, JOptionPane.OK_OPTION);
					inputValid = false;
				}
		} else {
			String msg = "A unique report name is required.";
			HOptionPane.showTranslated(this, msg, m_title, JOptionPane.OK_OPTION);
			inputValid = false;
		}
		return inputValid;
	}
    
    @Override
    public void cancel() {
       super.cancel();
   }
    
    /**
     * reportType must be non-null here.
     */
    public String getReportType() {
    	return reportType.getName();
    }

    /** Does the created dialog have any runSteps?
     * @return true if there is at least one run step
     */
    public boolean hasRunSteps() {
		return runStepNames.size() > 0;
	}

	/**
	 * Matches combo items by flow step full name, the same key loadRunSteps uses.
	 */
	public void selectRunStep(ExpRunStep runStep) {
		if (runStep != null) {
			String fullName = runStep.getFlowStep().getFullName();
			if (runStepCombo != null) {
				runStepCombo.setSelectedItem(fullName);
			}
		}
	}
	
	private class ReportTypeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The type is updated before the name is regenerated, because the name is built from
			// it. Values entered for the old type are dropped with its option set.
			reportType = (ReportSpec) reportTypeCombo.getSelectedItem();
			updateReportName();
			optionsSource = reportType.getOptionSet(true);
			optionValues.clear();
			ArrayList<CommonOptionSet> list = new ArrayList<CommonOptionSet>();
			list.add(optionsSource);
			optionsTable.reloadSettings(list.iterator());
		}
	}

	/**
	 * True only when collectModified returns a non-empty list for the current option set.
	 */
	private boolean hasOptionChanges() {
		ArrayList<CommonOptionSet> options = new ArrayList<CommonOptionSet>();
		options.add(optionsSource);
 		optionsTable.collectChanges(options.iterator());
		ArrayList<?> changes = optionsTable.collectModified(options.iterator());
		return (changes != null && changes.size() > 0);
	}

	protected class ReportTask extends MessageDialogBase {
		@Override
		public void execute() {
			TclCommandManager cmdMgr = TclCommandManager.getInstance();
			String msg = "";
			
			// A command group is opened only when options changed, so the create and the property
			// sets that follow are grouped together.
			boolean autoSet = hasOptionChanges();
			
			try {
				if (autoSet) {
					ReportUtils.buildObjectsArg(run, CreateRunReportDialog.this.textField.getText());
					cmdMgr.beginCommandGroup();
				}
				
				ExpRunCommands.createReport(run, extractRunName(), getReportType(), CreateRunReportDialog.this.textField.getText());				

				if (autoSet) {
					ArrayList<CommonOptionSet> options = new ArrayList<CommonOptionSet>();
					options.add(optionsSource);
					ArrayList<String> opts = optionsTable.collectChanges(options.iterator());
					String objects = ReportUtils.buildObjectsArg(run, CreateRunReportDialog.this.textField.getText());
					String value;
					String name;
					// Changes come as a flat list of name/value pairs: even index name, odd index
					// value. A name X becomes OPTIONS.X.
					for (int i = 0; i < opts.size(); i += 2) {
						name = OPTIONS_PREFIX + opts.get(i);
						value = opts.get(i + 1);
						if (ReportUtils.isMoreOptions(name)) {
							// Braces keep the value literal in Tcl; the brackets make the objects
							// argument a command substitution.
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
				// The group is closed even when a command throws, but only if one was opened.
				if (autoSet && cmdMgr.isInCommandGroup()) {
					cmdMgr.endCommandGroup();
				}
			}
			// Reached only when every command completed without throwing.
			TclCommandManager.getCurrentStatus().setState(TaskStatus.STATUS_DONE);
		}
		
		@Override
		public String getProgressMessage() {
			return "Create Run Report " + textField.getText();
		}
		
		@Override
		public String getTitle() {
			return "Create Run Report ...";
		}
	}
	/*
	 * To create the reportname we need the runname, which needs
	 * to be extracted from the runstep selected item.
	 * runname is extracted between first set of parenthesis.()
	 */
	private String extractRunName () {
		String runStepValue = null;
		int left, right;
		if (runStepCombo != null)  {
			runStepValue = runStepCombo.getSelectedText();
		} else if (runStepNames.size() > 0) {
			runStepValue = runStepNames.get(0);
		}
		if (runStepValue != null) {
			left = runStepValue.indexOf('(');
			right = runStepValue.indexOf(')');
			if ((left > 0) && (right > left + 2)) {
				return runStepValue.substring(left+1, right);
			}
		}
		return "";
	}

	/** Show dialog at the center of the parent.*/
	@Override
	public void showCentered() {
		// A name is generated only when the field is still empty, so a name already typed is kept.
		if (!StringUtils2.isNotEmpty(textField.getText())) {
			reportName = generateReportName();
		}
		if (StringUtils2.isNotEmpty(reportName)) {
			textField.setText(reportName);
		}
		Object noSel = reportTypeCombo.getSelectedItem();
		// Brings the combo in line with the type chosen in initComponents().
		if ((reportType != null) && !reportType.equals(noSel)) {
			reportTypeCombo.setSelectedItem(reportType);
		}
		super.showCentered();
	}
}
