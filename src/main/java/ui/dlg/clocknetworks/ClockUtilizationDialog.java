package ui.dlg.clocknetworks;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.common.TaskStatus;
import ui.data.results.ResultNameSet;
import ui.dlg.timing.ObjectListDialog;
import ui.dlg.timing.ReportOutputPanel;
import ui.dlg.timing.TimingDialogUtils;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.ChangeForwarder;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import findusages.ObjectType;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.Strings2;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.clockutil.ClockUtilResultsDesktop;
import ui.views.clockutil.ReportResults;
import ui.views.messages.MessageDialogBase;

/**
 * Handles the Report Clock Utilization dialog
 */
public class ClockUtilizationDialog extends StandardDialog2 implements ChangeCallback {
  private FloorplanView designView;
  private CheckBox writeConstraintsBox;
  private FilePathField constraintsFileField;
  private CheckBox clockRootsOnlyBox;
  private ReportOutputPanel exportPanel;
  private ReportOptions options;
  private CommandLinePanel commandPane;
  private ChangeForwarder controlListener;
  private CheckBox rememberCheckBox;
  private ResultNameSet resultsStore;
  private ResourceTextField resultsNameField;
  protected CheckBox optionBoxA;
  protected CheckBox optionBoxB;
  private ObjectListDialog cellSelector;
  private CheckBox cellsCheckBox;

  /**
   * Allocates a ClockUtilizationDialog
   * @param designView the view for the current design
   */
  public ClockUtilizationDialog(FloorplanView designView) {
    super(designView.getParentFrame(), CommandId.REPORT_CLOCK_UTILIZATION.getDisplayName(true));
    this.designView = designView;
    resultsStore = ResultNameSet.getInstance(this.designView.getSession(), ViewType2.CLOCK_UTILIZATION_RESULTS.getName());
    resultsStore.setPrefix("clock_utilization_");
    // Both fields are used by the panel-building methods, so they are assigned before init().
    controlListener = new ChangeForwarder(this);
    init();
  }

  /** @return the title text that appears at the top of the dialog */
  @Override
  protected String getTitleText() {
    return "Report information about clock nets in design";
  }

  /** @return the component for the dialog body, all the interesting stuff */
  @Override
  protected Component createBodyComponent() {
    TextPanel textPanel = new TextPanel();
    textPanel.setLayout(new BorderLayout());
    textPanel.add(createMainPanel());
    return textPanel;
  }

  /**
   * Creates and populates the main panel - where all the options are
   * @return the populated main panel
   */
  protected JPanel createMainPanel() {
    JPanel panel = new JPanel();
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
    panel.setLayout(new GridBagLayout());

    // Add the results name textfield
    GridBagConstraints constraints = new GridBagConstraints();
    int row = 0;
    resultsNameField = TimingDialogUtils.addResultsNameField(panel, constraints, row++, controlListener);

    // Add a vertical space above the other controls
    ComponentUtils.setConstraintsFull(constraints, 0, row++, 0, 1,
                                      GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
    constraints.insets.set(4, 0, 0, 0);
    // The settings panel takes all extra width and height, leaving the results name row at its
    // natural size.
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;

    // Add the panel with the clock utilization report options
    panel.add(createSettingsPanel(), constraints);

    // Add the command line row at the bottom of the panel
    addCommandRow(panel, constraints, row);

    resultsNameField.setText(resultsStore.nextUniqueName());

    return panel;
  }

  @Override
  public void showCentered() {
    // A fresh name is taken from the store on every showing, not only at construction.
    resultsNameField.setText(resultsStore.nextUniqueName());
    super.showCentered();
  }

  /**
   * Creates the settings panel
   * @return the settings panel
   */
  private JPanel createSettingsPanel() {
    FormPanel form = new FormPanel(ComponentUtils.createEmptyBorder());

    int row = 0;
    form.addComponentRow(0, row++, createOptionsPanel(), true);
    return form;
  }

  /**
   * Creates the panel with all the optional report features
   * @return the populated panel
   */
  private JPanel createOptionsPanel() {
    // Add a cell specifier (combo of check box and text field)
    ArrayList<ObjectType> objectTypes = new ArrayList<ObjectType>(1);
    objectTypes.add(ObjectType.TIMING_CELL);
    cellSelector = new ObjectListDialog(designView, objectTypes, ObjectType.TIMING_CELL,
                                        false, "Specify Cells", this, Strings2.ReportClockUtilizationDialog_RUN_REPORT_FROM_LEVEL,
                                        "Run the report from the level of the specified cell instance",
                                        Strings2.ReportClockUtilizationDialog_RUN_REPORT_FROM_LEVEL, true);
    cellSelector.getTextField().addCaretListener(controlListener);
    String cellsTip = "Check to enable running the report from the level of the specified cell instance";
    cellsCheckBox = new CheckBox("Report from cells: ", Strings2.ReportClockUtilizationDialog_CHECK_TO_ENABLE_RUNNING_REPORT);
    cellsCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        cellSelector.setEnabled(cellsCheckBox.isSelected());
      }
    });
    cellsCheckBox.addItemListener(controlListener);
    cellsCheckBox.setMnemonic('C');
    // The listener reacts only to later changes, so the initial enabled state is synced here.
    cellSelector.setEnabled(cellsCheckBox.isSelected());
    // Pins the selector to its input's preferred height so it does not stretch vertically inside
    // the horizontal box.
    ComponentUtils.setFixedHeight((Component) cellSelector, cellSelector.getTextField().getPreferredSize().height);

    Box box = Box.createHorizontalBox();
    box.add(cellsCheckBox);
    box.add(cellSelector);
            
    // Create the check boxes
    writeConstraintsBox = new CheckBox("Write clock constraints to file:", false,
                                       Strings2.ReportClockUtilizationDialog_WRITE_CLOCK_CONSTRAINTS_TO_FILE);
    writeConstraintsBox.setMnemonic('W');
    writeConstraintsBox.addChangeListener(controlListener);
    writeConstraintsBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent event) {
        boolean selected = writeConstraintsBox.isSelected();
        constraintsFileField.setEnabled(selected);
      }
    });

    // Create the file chooser field
    boolean selected = writeConstraintsBox.isSelected();
    constraintsFileField = new FilePathField(designView.getParentFrame(),
        "Choose output file for clock constraints", "Text Files",
        true, Strings2.ReportClockUtilizationDialog_TEXT_FILES, FileFilters.textFiles());
    // The constraints file field starts disabled because the write box starts unchecked; the item
    // listener keeps them in step afterwards.
    constraintsFileField.setEnabled(selected);
    constraintsFileField.setInitialDirectory(designView.getProject().getDirectory()
        + FileUtils3.SEPARATOR + "clock_constraints.xdc");
    constraintsFileField.getTextField().addCaretListener(controlListener);

    clockRootsOnlyBox = new CheckBox("Show clock roots only", false,
        Strings2.ReportClockUtilizationDialog_SHOW_CLOCK_ROOTS_ONLY);
    clockRootsOnlyBox.addChangeListener(controlListener);

    // Create the panel to hold and position all the controls
    FormPanel form = new FormPanel(ComponentUtils.createEmptyBorder());
    int row = 0;
    boolean clockRoots = false;
    FloorplanSession session = designView.getSession(); 
    // Without a session or part access, the device is treated as having no clock roots, which
    // hides the option.
    if (session != null && session.getPartAccess() != null) {
      clockRoots = session.getPartAccess().hasClockRoots();
    }
    
    form.addComponentRow(0, row++, box, true);
    // Only show the clockRootsOnly option if the device
    // has info about the clock roots
    if (clockRoots) {
      // When the option is hidden, the box stays unchecked, so collectOptions never adds
      // -clock_roots_only.
      form.addComponentRow(0, row++, clockRootsOnlyBox, true);
    }
    
    // The check box and its file field share one row in columns 0 and 1; row advances only after
    // the field.
    form.addComponentRow(0, row, writeConstraintsBox, false);
    form.addComponentRow(1, row++, constraintsFileField, true);
    form.addComponentRow(0, row++, createExportPanel(), true);
    return form;
  }

  private JPanel createExportSection() {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(ComponentUtils.createEmptyBorder());
    GridBagConstraints constraints = new GridBagConstraints();
    int row = 0;

    ComponentUtils.setConstraintsFull(constraints, 0, row, 2, 1,
        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
    constraints.insets.set(4, 0, 0, 0);
    constraints.weightx = 2.0;
    panel.add(createExportPanel(), constraints);
    row++;
    ComponentUtils.addVerticalGlue(panel, constraints, row);
    return panel;
  }

  private TextPanel createMiscPanel() {
    TextPanel miscPanel = new TextPanel(new GridBagLayout());
    miscPanel.setBorder(new TitledBorder2("Miscellaneous"));

    // Add the miscellaneous checkboxes to the section
    GridBagConstraints constraints = new GridBagConstraints();
    int row = 0;
    optionBoxA = TimingDialogUtils.addIgnoreErrorsBox(miscPanel, constraints, row++,
                                                      controlListener);
    optionBoxB = TimingDialogUtils.addSuspendLimitsBox(miscPanel, constraints, row,
                                                       controlListener);
    return miscPanel;
  }

  /**
   * Creates the panel to choose where to export the report
   * @return the export panel
   */
  protected JPanel createExportPanel() {
    exportPanel = new ReportOutputPanel(designView);
    exportPanel.setBorder(ComponentUtils.createEmptyBorder());
    exportPanel.getFileCheckBox().setText("Export to file:");
    exportPanel.getFileCheckBox().addItemListener(controlListener);
    exportPanel.getFileChooser().setTitle("Choose Output File For Report Clock Utilization");
    exportPanel.getFileChooser().getTextField().addCaretListener(controlListener);
    exportPanel.getFileChooser().setInitialDirectory(designView.getProject().getDirectory()
        + FileUtils3.SEPARATOR + "clock_utilization_report.txt");
    exportPanel.getOverwriteButton().addItemListener(controlListener);
    exportPanel.getAppendButton().addItemListener(controlListener);
    return exportPanel;
  }

  /**
   * Adds the command line row
   * @param panel the panel the row is added to
   * @param constraints controls the location and size of the row
   * @param row the current row
   */
  private void addCommandRow(JPanel panel, GridBagConstraints constraints, int row) {
    commandPane = TimingDialogUtils.addCommandPanel(panel, constraints, row++);
    // Defaults to checked when no preference has been stored.
    rememberCheckBox = LayoutOpenUtils.createOpenInNewTabCheckBox(panel, constraints,
        row++, ColorScheme.getInstance().getBoolean(getSettingsKey(), true));
  }

  /** @return the settings key for the rememberCheckBox */
  private String getSettingsKey() {
    // The key is derived from the dialog title, so the preference is kept per title.
    return LayoutOpenUtils.newTabPreferenceKey(getTitle());
  }

  /** Callback for dialog value changes */
  @Override
  public void onChanged() {
    // Get the current settings and update the command line to reflect the settings
    collectOptions();
    String command = options.toString();
    commandPane.getCommandField().setText(command);
    commandPane.getCommandField().setToolTipText(command);
    updateRunEnabled();
  }

  private void updateRunEnabled() {
    // Disable the "remember" option if there is no results name given
    rememberCheckBox.setEnabled(!resultsNameField.getText().trim().isEmpty());
  }

  /** Collects all the current option values and saves them in options */
  private void collectOptions() {
    // Created on the first change and reused afterwards.
    if (options == null) {
      options = new ReportOptions();
    }
    options.resultsName = resultsNameField.getText();
    options.clockRootsOnly = clockRootsOnlyBox.isChecked();
    options.writeXdc = writeConstraintsBox.isChecked();
    // options is reused between changes, so xdcPath keeps its last value while the box is
    // unchecked. toString ignores it because writeXdc is false.
    if (options.writeXdc) {
      options.xdcPath = constraintsFileField.getTextWithDefaultExt(true);
    }
    // The same holds for exportFile and appendExport: they persist while export is off but are
    // emitted only when exportEnabled is true.
    options.exportEnabled = exportPanel.getFileCheckBox().isSelected();
    if (options.exportEnabled) {
      options.exportFile = exportPanel.getFileName();
      // Append is cleared when no file name is given, since toString emits -append only together
      // with -file.
      options.appendExport = StringUtils2.isNotEmpty(options.exportFile)
        && exportPanel.getAppendButton().isSelected();
    }
    // A checked box with an empty cell list yields "", so toString leaves out -cells.
    if (cellsCheckBox.isSelected() && StringUtils2.isNotEmpty(cellSelector.getText())) {
      options.cells = cellSelector.getText();
    } else {
      options.cells = "";
    }
  }

  /** Checks validity and then runs the report, and then closes the dialog */
  @Override
  public void submit() {
    if (!TimingDialogUtils.validateCommand(commandPane, getTitle(), designView)) {
      return;
    }

    // Check to see if the results name is valid
    if (resultsNameField.getText().trim().isEmpty()) {
      HOptionPane.showTranslated(designView.getParentFrame(),
                                 "Please specify a valid results name.", "No Results Name", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Check to see if the xdc file is valid and writable
    if (writeConstraintsBox.isChecked()) {
      String fileName = constraintsFileField.getResolvedText();
      String fileError = null;
      if (StringUtils2.isNotEmpty(fileName)) {
        if (!constraintsFileField.checkWritable(new File(fileName))) {
          fileError = "File is not writable.";
        }
      } else {
        fileError = "File name is invalid.";
      }
      // fileError is set when the name is empty or the file is not writable; either case stops the
      // submit.
      if (StringUtils2.isNotEmpty(fileError)) {
        HOptionPane.showTranslated(designView.getParentFrame(),
                                   fileError, "Invalid File", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // Check to see if the export settings are valid
    if ((exportPanel != null && !TimingDialogUtils.validateResultsName(exportPanel, getTitle()))) {
      return;
    }

    // Save the check box setting
    ColorScheme.getInstance().setBoolean(getSettingsKey(), rememberCheckBox.isSelected());

    ReportTask task = new ReportTask();
    new ProgressDialog(designView.getParentFrame(), task).start();
    // The progress task is started before the dialog's own submit handling runs.
    super.submit();
  }

  /**
   * Handles running the report, and showing the results
   */
  private class ReportTask extends MessageDialogBase {
    private ReportResults previousTarget;

    ReportTask() {
      // The stored value is the open-in-new-tab preference, defaulting to true, so existing
      // results are replaced only when the user has turned that option off.
      boolean replaceExisting = !ColorScheme.getInstance().getBoolean(getSettingsKey(), true);

      // Check to see if the target report results currently exist
      String name = resultsNameField.getText();

      if (nameExists(name)) {
        if (!replaceExisting) {
          // Updated results name to make it unique
          String originalName = name;
          int duplicateCount = 1;
          // Each candidate is built from the original name, so suffixes never pile up. If
          // "clock_utilization_1" and "clock_utilization_1(1)" exist, the loop stops at
          // "clock_utilization_1(2)".
          while (nameExists(name)) {
            name = originalName + "(" + duplicateCount + ")";
            duplicateCount++;
          }
        }

        // Update the results name textfield
        if (!resultsNameField.getText().equals(name)) {
          resultsNameField.setText(name);
        }

        if (replaceExisting) {
          // Existing results with this name get replaced; nothing to restore afterwards
          replaceExisting = false;
        }
      }
      // The current results are captured only when replacing is on and the name was new. A
      // clashing name turned replaceExisting off above, so nothing is restored in that case.
      if (replaceExisting) {
        ClockUtilResultsDesktop panel = designView.getClockUtilizationResults();
        previousTarget = (panel != null ? panel.getCurrentResults() : null);
      }
    }

    /**
     * @param name the name of the desired results name
     * @return whether the given name already exists
     */
    private boolean nameExists(String name) {
      return resultsStore.containsName(name);
    }

    @Override
    public String getTaskTitle() {
      return ClockUtilizationDialog.this.getTitle();
    }

    @Override
    public String getTaskMessage() {
      return CommandId.REPORT_CLOCK_UTILIZATION.getLabel() + "...";
    }

    @Override
    public boolean isCancelable() {
      return false;
    }

    @Override
    public void execute() {
      TaskStatus currentStatus = TclCommandManager.getCurrentStatus();

      // Run the tcl command
      int status = 0;
      // An empty results name skips the command entirely and leaves status at 0, so the task is
      // reported as done, not failed.
      if (StringUtils2.isNotEmpty(resultsNameField.getText())) {
        CommandExecutor.setSession(designView.getSession());

        // The command is read from the command field at execution time, so any name change made by
        // the constructor reaches the run only through that field.
        status = CommandExecutor.runCommand(commandPane.getCommandText());
      }

      // Any non-zero return from the command marks the task failed, which makes onFinished skip
      // restoring the previous tab.
      currentStatus.setState(status != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
    }

    @Override
    public void onFinished(int state) {
      // The earlier report is restored only after a run that did not fail. previousTarget is
      // cleared either way, so a later finish cannot restore it again.
      if (state != TaskStatus.STATUS_FAILED) {
        if (previousTarget != null) {
          // Restore the tab to the report that was shown before
          designView.getClockUtilizationResults().showReport(previousTarget.getReportName());
        }
      }
      previousTarget = null;
    }

    @Override
    public boolean isAutoClose() {
      return true;
    }

    @Override
    public boolean showsDetails() {
      return false;
    }
  }

  /** Holds all the options specified by the user */
  private static class ReportOptions {
    boolean clockRootsOnly;
    boolean writeXdc;
    String xdcPath;
    String resultsName;
    boolean exportEnabled;
    String exportFile;
    String cells;
    boolean appendExport;
    boolean quiet;
    boolean verbose;

    /** @return the options converted to a tcl command */
    @Override
    public String toString() {
      // Example: with roots only, results name "clock_utilization_1" and export to "r.txt" with
      // append, this gives "report_clock_utilization -clock_roots_only -name {clock_utilization_1}
      // -file {r.txt} -append". Flags always appear in this fixed order, and each value is passed
      // as a single word.
      StringBuilder tcl = new StringBuilder();
      tcl.append("report_clock_utilization");
      if (clockRootsOnly) {
        tcl.append(" -clock_roots_only");
      }
      if (quiet) {
        tcl.append(" -quiet");
      }
      if (verbose) {
        tcl.append(" -verbose");
      }
      if (StringUtils2.isNotEmpty(resultsName)) {
        tcl.append(" -name ").append(braced(resultsName));
      }
      if (writeXdc) {
        if (StringUtils2.isNotEmpty(xdcPath)) {
          tcl.append(" -write_xdc ").append(braced(xdcPath));
        }
      }
      if (exportEnabled) {
        if (StringUtils2.isNotEmpty(exportFile)) {
          tcl.append(" -file ").append(braced(exportFile));
          if (appendExport) {
            tcl.append(" -append");
          }
        }
      }
      if (StringUtils2.isNotEmpty(cells)) {
        tcl.append(" -cells \"" + cells + "\"");
      }
      return tcl.toString();
    }

    /**
     * @param value the value to pass as one tcl word
     * @return the value wrapped in braces
     */
    private static String braced(String value) {
      return "{" + value + "}";
    }
  }
}
