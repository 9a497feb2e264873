/*
 * Lets the user pick a run, one of its included run steps and a report type, adjust that type's
 * options and name the report, then runs a Tcl command task that creates the report config.
 * refreshRunSteps maps each step's full name to its step object, and the run, step and type combos
 * rebuild the default name and the option table as the selections change. submit checks that the
 * name is free in the run, builds a CreateReportTask, which takes a snapshot of the modified
 * options, and starts it in a progress dialog. That task creates the config, finds it by its
 * generated internal name, then sets its display name and each changed option inside one command
 * group. EditReportTask applies a rename, an enable toggle and option changes to an existing
 * report passed as target.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.ExpRunCommands;
import ui.data.SelectableObject;
import ui.data.common.CommonOptionSet;
import ui.data.common.TaskStatus;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportIterator;
import ui.data.experiment.ReportSpec;
import ui.data.experiment.ReportSpecManager;
import ui.data.experiment.ReportUtils;
import ui.dlg.OptionPanel;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog for creating a run report for a selected run step and report type.
 * The edit constructor hides the run, run step and report type fields.
 */
public class RunReportDialog extends StandardDialog2 {

  private final static
      String addReportTitle = "Add Report";

    /**
     * Put in front of each option name from the table before the property is set, so an option
     * "FOO" is set as "OPTIONS.FOO".
     */
    private static final String OPTIONS_PREFIX = "OPTIONS.";
    private static final String MORE_OPTIONS_PREFIX = " -name {OPTIONS.MORE_OPTIONS} -value {";
    private static final String OBJECTS_PREFIX = " -objects [";
    private static final String OBJECTS_SUFFIX = "} ";
    private static final String REPORT_PREFIX = "report_";

    private ReportSpecManager experimentSet;
    protected Experiment run;
    protected SelectableObject target;

    protected ResourceComboBox runStepBox;
    protected ResourceComboBox reportTypeBox;
    protected ResourceTextField reportNameField;
    protected ArrayList<ReportSpec> reportTypes;
    private ArrayList<String> runStepNames;
    private Map<String,ExpRunStep> runStepsByName;     //allows us to find the underlying run step objects
    protected CommonOptionSet propertyList;

    protected OptionPanel optionsTable;

    /**
     * Read by getReportType and buildReportConfigName, and re-read from the combo at submit.
     */
    protected ReportSpec reportType = null;
    protected HashMap<String, String> optionValues;

    protected ArrayList<Experiment> runs = null;
    protected ResourceComboBox runBox;  //only created when there is more than one run

    private String defaultReportName = "";


    protected CheckBox enabledBox;
    protected boolean createMode;
    protected String m_title;
    /**
     * Count of modified options stored by the last loadOptionValues call; EditReportTask writes
     * options only when it is above zero.
     */
    protected int optionCount = 0;

    public RunReportDialog(ProjectDesignWindow owner, Experiment run, SelectableObject target ) {
        this(owner, null, run, target);
    }

    /**
     * When runs is null, a one-element list holding run is built, or an empty list if run is also
     * null, so later code can treat runs as non-null.
     */
    public RunReportDialog(ProjectDesignWindow owner, ArrayList<Experiment> runs, Experiment run, SelectableObject target ) {
        super(owner.getFrame(), addReportTitle, BaseDialog.OptionType.OK_CANCEL_OPTION);
        m_title = addReportTitle;

        if (runs == null) {
            this.runs = new ArrayList<Experiment>();
            if (run != null) {
                this.runs.add(run);
            }
        } else {
            this.runs = runs;
        }
        this.run = run;

        this.target = target;

        optionValues = new HashMap<String,String>();


        createMode = true;
        initComponents();
        init();
    }

    //creates the dialog for the given runs, preselecting the first one
    public RunReportDialog(ProjectDesignWindow owner, ArrayList<Experiment> runs) {
        super(owner.getFrame(), addReportTitle, BaseDialog.OptionType.OK_CANCEL_OPTION);
        m_title = addReportTitle;

        this.runs = runs;
        // runs must be non-null and non-empty, since its first element becomes the preselected
        // run.
        run = runs.get(0);

        target = null;


        optionValues = new HashMap<String,String>();


        createMode = true;
        initComponents();
        init();

    }


    /**
     * Edit constructor: target must be a Report2 because it is cast to read its option set. With
     * createMode false, createInputPanel calls addExtraRows and hides the run, step and type
     * combos. This constructor calls initComponents but not init().
     */
    public RunReportDialog(String title, ProjectDesignWindow owner, Experiment run, SelectableObject target ) {
        super(owner.getFrame(), title, BaseDialog.OptionType.OK_CANCEL_OPTION);
        m_title = title;

        runs = new ArrayList<Experiment>();
        if (run != null) {
            runs.add(run);
        }
        this.run = run;

        this.target = target;
        propertyList = ((Report2)(this.target)).getOptionSet();


        optionValues = new HashMap<String,String>();


        createMode = false;
        initComponents();

    }

    /**
     * Prefers buildFullReportName. If that name is taken or cannot be formed, it tries " 1", " 2"
     * and so on after the type's display name and before the separator and step name, until the
     * run reports the name as available. For type "Timing", step "synth" and a taken
     * "Timing<sep>synth", the first candidate is "Timing 1<sep>synth". The result is "" when run
     * or reportType is null.
     */
    private String buildReportName () {
        String result = buildFullReportName();

        if (StringUtils2.isEmpty(result)) {
            StringBuilder sb = new StringBuilder();
            if (run != null && reportType != null) {
                final String stepName = currentRunStepName();
                sb.append(reportType.getDisplayName());
                //append a number until the name is available
                boolean added = false;
                int suffixNumber = 1;
                while (!added) {
                    String suffix = " " + suffixNumber;
                    suffixNumber++;
                    suffix += ExperimentRegistry.NAME_SEPARATOR + stepName;
                    result = sb.toString() + suffix;
                    added =  run.isReportNameAvailable(result); //new name?
                }
            }
        }
        return result;
    }

    /**
     * Forms the type display name, the separator and the step name, and returns the result only if
     * both parts are non-empty and the run has no report of that name yet; otherwise it returns
     * "".
     */
    private String buildFullReportName () {
        String result = "";
        if (run != null && reportType != null) {
            final String stepId = currentRunStepName();
            final String name = reportType.getDisplayName();
            if (StringUtils2.isNotEmpty(stepId) && StringUtils2.isNotEmpty(name)) {
                result = name + ExperimentRegistry.NAME_SEPARATOR + stepId;
                final boolean result2 = run.isReportNameAvailable(result); //name available?
                if (!result2) {
                    result = "";
                }
            }
        }
        return result;
    }



    //returns the report type with the given type name, or null
    private ReportSpec findReportType(String name) {
        for (ReportSpec report: reportTypes) {
            if (report.getTypeName().compareTo(name) == 0) {
                return report;
            }
        }
        return null;
    }

    /**
     * Rebuilds both the name list and the name-to-step map from the current run, keeping only the
     * steps the run includes. If two steps share a full name, the list gets two entries but the
     * map keeps only the later step. When run is null, the first run, if any, is used.
     */
    private void refreshRunSteps() {
        runStepsByName = new HashMap<>();
        runStepNames = new ArrayList<String>();
        if (run == null && !runs.isEmpty()) {
            run = runs.get(0);
        }
        if (run != null) {
            final ExpRunStepIterator iter = run.createRunStepIter();
            while (iter.hasNext()) {
                ExpRunStep step = iter.nextStep();
                // Steps that the iterator yields but the run does not include are left out of both
                // the combo list and the map.
                if (run.includesStep(step)) {
                    //the full name contains the step id in parentheses
                    final String fullName = step.getFlowStep().getFullName();
                    runStepNames.add(fullName);
                    runStepsByName.put(fullName, step);
                }
            }
        }
  }



    /**
     * refreshRunSteps runs first so that run is set before anything reads it. The report type
     * comes from the edited target's type name when it matches a known spec, and otherwise from
     * the first spec. With no specs, reportType stays null and propertyList keeps its earlier
     * value.
     */
    private void initComponents() {
        refreshRunSteps();
        experimentSet = ReportSpecManager.getInstance();

        reportTypes = experimentSet.getReportSpecs();
        if (reportTypes != null && !reportTypes.isEmpty()) {
            if (target != null) { //try to get the previous report type
                reportType = findReportType(((Report2)target).getTypeName());
            }
            if (reportType == null) {
                reportType = reportTypes.get(0);
            }
        }

        if (reportType != null) {
            boolean updateSummaryWin = true;
            propertyList = reportType.createOptionSet(updateSummaryWin);
        }
    }

    @Override
    protected String getTitleText() {
        return "Create a report for a specific Run Step with a selected Report Type.";
    }

    /**
     * Create mode hides the Enabled check box; only the edit path shows it.
     */
    protected void hideEnabledBox() {
        if (enabledBox != null) {
            enabledBox.setVisible(false);
            enabledBox.setEnabled(false);
        }
    }

    //these fields can't be edited later
    protected void hideRunFields() {
        if (runBox != null) {
            runBox.getLabel().setVisible(false);
            runBox.setVisible(false);
            runBox.setEnabled(false);
        }
        if (reportTypeBox != null) {
            reportTypeBox.getLabel().setVisible(false);
            reportTypeBox.setVisible(false);
            reportTypeBox.setEnabled(false);
        }
        if (runStepBox != null) {
            runStepBox.getLabel().setVisible(false);
            runStepBox.setVisible(false);
            runStepBox.setEnabled(false);
        }

    }

  //hook for subclasses to add rows in edit mode
    protected int addExtraRows(FormPanel pan, int row) {
        return row;
    }

    /**
     * The field is left untouched when no name could be built, so text the user typed stays.
     */
    private void updateReportName() {
        defaultReportName = buildReportName();
        if (StringUtils2.isNotEmpty(defaultReportName)) {
            reportNameField.setText(defaultReportName);
        }
    }

    protected Component createInputPanel() {
        FormPanel pan = new FormPanel(false, new Insets(3, 3, 3, 3));
        int row = 0;

      // row++ hands out the current row and then advances it, so each added field takes the next
      // row.
      reportNameField = pan.addTextFieldWithLabel(0, row++, "Report Name: ", "", 'C', PaResource.CreateRunReportDialog_REPORT_NAME, true, true);



        enabledBox = pan.addCheckBox(0, row++, "Enabled", true, PaResource.CreateRunReportDialog_ENABLED, true, false);


        // With exactly one run, that run is used without a combo. With several, runBox is added
        // and preselects run, and a change rebuilds the step list, then the step combo items, then
        // the default name, each step reading what the one before produced.
        if (runs != null) {
            if (runs.size() == 1) {
                run = runs.get(0);
            } else if (runs.size() > 1) {
                runBox = pan.addComboBoxWithLabel(0, row++, "Run: ", PaResource.CreateRunReportDialog_RUN, runs.iterator(), false, true);
                runBox.setSelectedItem(run);
                runBox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        run = (Experiment)runBox.getSelectedItem();
                        refreshRunSteps();
                        updateRunStepItems();
                        updateReportName();
                    }});
            }
        }

        runStepBox = pan.addComboBoxWithLabel(0, row++, "Run Step: ", PaResource.CreateRunReportDialog_RUN_STEP, runStepNames.iterator(), false, true);
        runStepBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateReportName();
            }
        });


        if (runStepNames.size() == 1) {
            // only one run step, so there is nothing to choose
            runStepBox.getLabel().setVisible(false);
            runStepBox.setVisible(false);
        }

        reportTypeBox = pan.addComboBoxWithLabel(0, row++, "Report Type: ", PaResource.CreateRunReportDialog_REPORT_TYPE, reportTypes.iterator(), false, true);
        reportTypeBox.addActionListener(new ReportTypeChangeListener());

        // Edit mode lets subclasses add rows after the type combo, then hides the run, step and
        // type combos.
        if (createMode) {
            hideEnabledBox();
        }
        else { //Edit only
            addExtraRows(pan, row);
            hideRunFields();
        }

        return pan;
    }




    /**
     * Called only from the runBox listener, so runBox exists. It keeps the previously selected
     * step if the new run has a step of the same full name, and otherwise selects index 0; the
     * combo and its label are shown only when the new run has more than one step.
     */
    private void updateRunStepItems() {
        run = (Experiment)runBox.getSelectedItem();
        final String oldName = (String)runStepBox.getSelectedItem();
        runStepBox.removeAllItems();
        int selIndex = 0, index = 0;
        boolean visibleItems = runStepNames.size() > 1;
        runStepBox.setVisible(visibleItems);
        runStepBox.getLabel().setVisible(visibleItems);
        for (String name: runStepNames) {
            if (name.equals(oldName)) {
                selIndex = index;
            }
            index++;
            runStepBox.addItem(name);
        }
        runStepBox.setSelectedIndex(selIndex);
    }

    @Override
    protected Component createBodyComponent() {
        // Input fields go at the top and the options table fills the remaining space.
        JPanel content = new JPanel(new BorderLayout());
        content.add(createInputPanel(), BorderLayout.NORTH);
        content.add(createOptionsPanel(), BorderLayout.CENTER);
        return content;
    }

    /**
     * The table shows the single option set in propertyList, with table editing turned off and the
     * description hidden.
     */
    protected Component createOptionsPanel() {
        final String descColHeader = "Options Table";
        optionsTable = new OptionPanel(null, null, PaResource.CreateRunReportDialog_OPTIONS_TABLE);

        optionsTable.getTable().setEditingEnabled(false);
        ArrayList optionSets = new ArrayList();
        optionSets.add(propertyList);
        optionsTable.loadSettings(optionSets.iterator(), true);
        optionsTable.hideDescription();

        optionsTable.setBorder(ComponentUtils.createLineBorderTitle("Options"));
        return optionsTable;
    }



    @Override
    public void submit() {
        // Re-reads the type from the combo so that validation and the task use the current
        // selection, not the preselected one.
        reportType = (ReportSpec)reportTypeBox.getSelectedItem();

        if (!validateInput()) {
            return;
        }

        // The task is built before super.submit() so its constructor collects the modified options
        // from the table first; the progress dialog then runs it.
        final CreateReportTask task = new CreateReportTask();
        super.submit();
        new ProgressDialog(this, task).start();

    }

    /**
     * A name passes only if it is non-empty, run is set and the run reports the name as available.
     * A taken name shows the uniqueness error; every other failing case, including an empty name
     * or a null run, falls through to the empty-name error.
     */
    protected boolean validateInput() {
        boolean result = true;
        final String name = reportNameField.getText();
        boolean ok = false;
        if (StringUtils2.isNotEmpty(name) && run != null) {
            ok = run.isReportNameAvailable(name); //reportName availability check
            if (!ok) {
                HOptionPane.showTranslated(this, "A unique report display name is required." , m_title, javax.swing.JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        if (ok) {
            return result;
        }
        HOptionPane.showTranslated(this, "Report display name is empty. A unique report display name is required." , m_title, javax.swing.JOptionPane.ERROR_MESSAGE);
        result = false;
        return result;
    }

    @Override
    public void cancel() {
        super.cancel();
    }


    /**
     * reportType must be non-null when this is called.
     */
    public String getReportType() {
      return reportType.getTypeName();
    }

    public boolean hasRunSteps() {
        return runStepNames.size() > 0;
    }

    /**
     * Selects by the step's full name, the same key used in runStepNames and runStepsByName.
     */
    public void selectRunStep(ExpRunStep step) {
        if (step != null) {
            final String stepName = step.getFlowStep().getFullName();
            if (runStepBox != null) {
                runStepBox.setSelectedItem(stepName);
            }
        }
    }

    /**
     * Changing the type rebuilds the default name, replaces propertyList with a fresh option set
     * for the new type and reloads the table, so options edited for the previous type are
     * discarded.
     */
    private class ReportTypeChangeListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            reportType = (ReportSpec)reportTypeBox.getSelectedItem();
            updateReportName();

            propertyList = (reportType.createOptionSet(true));
            optionValues.clear();
            ArrayList optionSets = new ArrayList();
            optionSets.add(propertyList);
            optionsTable.reloadSettings(optionSets.iterator());
        }
    }
    
    
    /**
     * Changes are collected into the option set before the modified entries are read; it returns
     * true, and stores the count, only when at least one option was modified, and a null result
     * counts as zero.
     */
    protected boolean loadOptionValues() {
        ArrayList optionSets = new ArrayList();
        optionSets.add(propertyList);
        optionsTable.collectChanges(optionSets.iterator());

        ArrayList options = optionsTable.collectModified(optionSets.iterator());
        optionCount = (options != null)? options.size(): 0;
      return options != null && optionCount > 0;
  }


        /**
         * Wraps the trimmed name in braces so Tcl takes it as one word even with spaces: "  My
         * Report " becomes "{My Report}".
         */
        protected String quotedReportName() {
            String result = "";
            final String name = reportNameField.getText();
            result = '{' + name.trim() + '}';
            return result;
        }

        //returns the step id between the parentheses of the selected run step name, or ""
        private String extractRunStepId()
        {
            String result = null;
            String stepName = null;
            if (runStepBox != null) {
                stepName = runStepBox.getSelectedText();
            } else if (runStepNames.size() > 0) {
                stepName = runStepNames.get(0);
            }
            if (stepName != null) {
                final int beginIdx = stepName.indexOf('(');
                final int endIdx = stepName.indexOf(')');
                // Requires '(' after the first character and at least two characters between the
                // parentheses: "synth (ab)" gives "ab", while "synth (a)" or "(ab)" gives "".
                if (beginIdx > 0 && endIdx > (beginIdx + 2)) {
                    result = stepName.substring(beginIdx + 1, endIdx);
                }
            }
            if (result == null) {
                result = "";
            }
            return result;
        }


        /**
         * Returns the flow step name of the selected run step, or null if there is none.
         */
        private String currentRunStepName() {
            String result = null;
            String stepId = null;
            if (runStepBox != null) {
                stepId = runStepBox.getSelectedText();
            } else if (hasRunSteps()) {
                stepId = runStepNames.get(0);
            }
            if (StringUtils2.isNotEmpty(stepId)) {
                // The combo holds full names, so the map turns the selection back into its step
                // and yields the flow step's short name.
                result = getRunStepName(stepId);
            }

            return result;
        }


        /**
         * Returns null when the map is empty, the name is unknown, or the step has no flow step.
         */
        private String getRunStepName(String stepName){
          String displayName = null;
          if (runStepsByName != null && runStepsByName.size() > 0){
            ExpRunStep step = runStepsByName.get(stepName);
            if (step != null && step.getFlowStep() != null){
              displayName = step.getFlowStep().getName();
            }
          }

          return displayName;
        }

        @Override
        public void showCentered() {
                // The default name is rebuilt only when the field is empty, so text placed there
                // before showing is kept.
                if (!StringUtils2.isNotEmpty(reportNameField.getText())) {
                    defaultReportName = buildReportName();
                }
                if (StringUtils2.isNotEmpty(defaultReportName)) {
                  reportNameField.setText(defaultReportName);
                }
                // Puts the combo back on reportType when it shows a different item, such as an
                // edited report's type.
                final Object selType = reportTypeBox.getSelectedItem();
                if (reportType != null && !reportType.equals(selType)) {
                    reportTypeBox.setSelectedItem(reportType);
                }
            super.showCentered();

        }


          /**
           * Searches only the report configs of the selected run step, or of the first step when
           * there is no combo. byObject true matches the internal name and false the display name;
           * an empty key or an unknown step gives null.
           */
          private Report2 findReportConfig(String key, boolean byObject){
            if (StringUtils2.isEmpty(key)){
              return null;
            }
            String runStepName = null;
            if (runStepBox != null) {
                runStepName = runStepBox.getSelectedText();
            } else if (runStepNames.size() > 0) {
                runStepName = runStepNames.get(0);
            }

            final ExpRunStep reportStep = runStepsByName.get(runStepName);
            if (reportStep != null){
              ReportIterator reportConfigsIter = reportStep.createReportConfigIter();
              while (reportConfigsIter.hasNext()){
                final Report2 report = reportConfigsIter.nextReport();
                if (byObject){//find by internal name
                  if (key.compareTo(report.getInternalName()) == 0){
                    return report;
                  }
                } else { //find by display name
                  if (key.compareTo(report.getName()) == 0){
                    return report;
                  }
                }
              }
            }
            return null;
          }

          /**
           * This internal name is passed to the create command and then used again to find the new
           * config by internal name.
           */
          private String buildReportConfigName(){
            return ReportUtils.getReportConfigName(run, extractRunStepId(), reportType);
          }



      protected class CreateReportTask extends MessageDialogBase
  {
          /**
           * Set once in the constructor from loadOptionValues; it decides whether runTask writes
           * any options.
           */
          private boolean runOptions = false;


    public CreateReportTask() {
          runOptions = loadOptionValues();
      }

      @Override
      public void runTask() {
          // The commands below form one command group; the finally block ends it only if it is
          // still open, so an exception midway still closes the group.
          TclCommandManager cmdManager = TclCommandManager.getInstance();
          try {
              cmdManager.beginCommandGroup();

          final String quotedName = quotedReportName();
          final String reportName = buildReportConfigName();
          ExpRunCommands.createReport(run, extractRunStepId(), getReportType(), reportName);
          // Looked up by internal name in the selected step; if it is not found, only a log line
          // is printed and neither the display name nor the options are set.
          Report2 config = findReportConfig(reportName, true);
              if (config == null){
                //error
                AppEnvironment.printLine("Couldn't find new created report config yet!");
              } else {
                ExpRunCommands.setDisplayName(config, quotedName);
                if (runOptions) {
                      ArrayList optionSets = new ArrayList();
                      optionSets.add(propertyList);
                      ArrayList options = optionsTable.collectChanges(optionSets.iterator());

                     // The objects expression is built once from the config's internal name and
                     // placed inside brackets for every option command.
                     final String objectsValue = ReportUtils.getReportConfigObject(run, config.getInternalName());    //use of internal name

                     //options holds name/value pairs
                     for (int n = 0; n < options.size(); n += 2) {
                          final String optionName = OPTIONS_PREFIX + options.get(n);
                          final String optionValue = (String)options.get(n+1);
                          if (ReportUtils.isMoreOptions(optionName)) {
                           cmdManager.evalAndPrint("set_property -name {OPTIONS.MORE_OPTIONS} -value {" + optionValue  + "}  -objects [" + objectsValue + "] ");
                          } else if (ReportUtils.isSpecialOption(optionName)) {
                                TclCommandManager.setProperty(optionName, optionValue, objectsValue);
                          } else {
                                ExpRunCommands.setTclProperty(optionName, optionValue, objectsValue);
                          }
                      }

                 }

              }

          } finally {
              if (cmdManager.isInCommandGroup()) {
                  cmdManager.endCommandGroup();
              }
          }

      // Reached only when the block above does not throw.
      TclCommandManager.getCurrentStatus().setState(TaskStatus.STATUS_DONE);

      }
    @Override
    public void onFinished(int exitValue) {
        super.onFinished(exitValue);
    }


        @Override
        public String getTaskDescription() {
            return "Create Run Report " + reportNameField.getText();
        }

    @Override
    public String getTaskTitle() {
        return "Create Run Report ...";
    }
  }


      protected class EditReportTask extends MessageDialogBase {
          /**
           * Above 1, runTask wraps its commands in one command group; at 1 or below, each command
           * is run on its own.
           */
          private final int transactionLevel;
          private final boolean renameReport;
          private final boolean toggleEnabled;

          public EditReportTask(int level, boolean toggleEnable) {
              this(level, toggleEnable, false);
          }

          public EditReportTask(int level, boolean toggleEnable, boolean rename) {
              transactionLevel = level;
              toggleEnabled = toggleEnable;
              renameReport = rename;
          }


          /**
           * Builds a set_property command that flips IS_ENABLED: an enabled report gets "false"
           * and a disabled one "true". It returns "" when the report has no run or the dialog's
           * run is null, and runTask then skips the toggle.
           */
          private String buildToggleEnabledCommand() {
              String result = "";
              final Report2 ReportConfig = (Report2) target;
              if (ReportConfig.hasRun() && run != null)
              {
                  final String name = ReportConfig.getRun().getName();
                  result = "set_property IS_ENABLED " + ((ReportConfig.isEnabled())? "false": "true") +
                      " [get_report_config -of_object [get_runs " + name + "] " + ReportConfig.getInternalName() + "]";
              }
              return result;
          }

          @Override
          public void runTask() {
              TclCommandManager cmdManager = TclCommandManager.getInstance();
              try {
                  if (transactionLevel > 1) {
                      cmdManager.beginCommandGroup();
                  }
                  if (renameReport) {
                      ExpRunCommands.setDisplayName((Report2)target, quotedReportName());
                  }
                  String enabledCmd = "";
                  if (toggleEnabled) {
                      enabledCmd = buildToggleEnabledCommand();
                  }
                  if (StringUtils2.isNotEmpty(enabledCmd)){
                      cmdManager.evalAndPrint(enabledCmd);
                  }
                  String objectsValue = "";

                  // optionCount holds what the last loadOptionValues call stored and is 0 until
                  // that method has run.
                  if (optionCount > 0) // <- only worth running property command if changed
                  {
                      ArrayList optionSets = new ArrayList();
                      optionSets.add(propertyList);
                      ArrayList options = optionsTable.collectChanges(optionSets.iterator());


                      // The objects value comes from the edited target's internal name rather than
                      // from a newly created config.
                      objectsValue = ReportUtils.getReportConfigObject(run, ((Report2)target).getInternalName());
                      //options holds name/value pairs
                      for (int n = 0; n < options.size(); n += 2) {
                          final String optionName = OPTIONS_PREFIX + options.get(n);
                          final String optionValue = (String) options.get(n + 1);
                          if (ReportUtils.isMoreOptions(optionName)) {
                              cmdManager.evalAndPrint("set_property -name {OPTIONS.MORE_OPTIONS} -value {" + optionValue + "}  -objects [" +
                                                      objectsValue + "] ");

                          } else if (ReportUtils.isSpecialOption(optionName)) {
                              TclCommandManager.setProperty(optionName, optionValue, objectsValue);
                          } else {
                              ExpRunCommands.setTclProperty(optionName, optionValue, objectsValue);
                          }

                      }

                  }

              } finally {
                  // The group is closed only at the level that opened it, and only if it is still
                  // open.
                  if (transactionLevel > 1) {
                      if (cmdManager.isInCommandGroup()) {
                          cmdManager.endCommandGroup();
                      }
                  }
              }

              TclCommandManager.getCurrentStatus().setState(TaskStatus.STATUS_DONE);

          }


          @Override
          public String getTaskDescription() {
              return "Edit Run Report Properties and Options " + target.getName();
          }

          @Override
          public String getTaskTitle() {
              return "Edit Run Report Properties and Options...";
          }

          }





}
