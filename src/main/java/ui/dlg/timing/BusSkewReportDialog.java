/*
 * Builds the dialog that collects bus skew report options and turns them into command text.
 * buildPanel first creates the controls in initControls, then lays them out in an Options tab and
 * an Advanced tab. Some fields that collectSettings reads, namely the significant-digits spinner
 * and the two Miscellaneous check boxes, are assigned only while those tabs are built, so the
 * panel must exist before settings are collected. onChanged, the ChangeCallback hook, copies every
 * control into one reused BusSkewSettings, renders it through sdccmdsi as text in the output field
 * and refreshes the Run state. Running creates a BusSkewReportState task tied to the bus skew
 * command and result type.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.FloorplanSession;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ChangeCallback;
import findusages.ObjectType;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.sdccmdsi;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class BusSkewReportDialog extends BaseReportDialog implements ChangeCallback, Task.TaskEndListener {
   private ResourceComboBox delayTypeBox;
   private CheckBox uniquePinsBox;
   private ResourceSpinner pathsPerGroupSpinner;
   private ResourceSpinner pathsPerEndpointSpinner;
   private ResourceTextField resultNameField;
   private ResourceTextField numericValueField;
   private ResourceSpinner pathDisplaySpinner;
   /**
    * Created by the first collectSettings call and overwritten field by field on each later call,
    * so it holds the controls as they were at the last onChanged.
    */
   private BusSkewSettings settings;

   public BusSkewReportDialog(FloorplanView mainWindow) {
      super(mainWindow, CommandId.REPORT_BUS_SKEW.getDisplayName(true));
   }

   @Override
   public void onChanged() {
      // Settings are collected first because toString only reads the fields already stored in
      // them.
      collectSettings();
      String text = settings.toString();
      outputField.getTextField().setText(text);
      updateRunEnabled();
   }

   @Override
   protected String getTitleText() {
      return "Generate a bus skew report.";
   }

   @Override
   protected JPanel buildPanel() {
      // initControls must run first, because the tab panels built below add the combo box, check
      // box and spinners it creates, and those fields are null until it runs.
      initControls();
      JPanel panel = new JPanel();
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
      panel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;
      // Row 0 holds the results name field made by TimingDialogUtils, and that field is stored
      // back into resultsNameField.
      resultsNameField = TimingDialogUtils.addResultsNameField(panel, gbc, y++, this.itemListener);

      final ResourceTabbedPane tabs = createTabbedPane();
      // On each tab switch, focus is requested for the newly selected tab's component through
      // requestFocusLater.
      tabs.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent e) {
            ComponentUtils.requestFocusLater(tabs.getSelectedComponent());
         }
      });
      // The tabs span the remaining columns and take all extra space in both directions (weights
      // 1.0), which leaves the controls added by addControls on the next row below them.
      ComponentUtils.setConstraintsFull(gbc, 0, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
      gbc.insets.set(4, 0, 0, 0);
      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;
      panel.add(tabs, gbc);
      y++;

      addControls(panel, gbc, y);
      return panel;
   }

   private void initControls() {
      String resultLabel = "Result name";
      resultsNameField = new ResourceTextField(20, Strings2.ReportBusSkewDialog_RESULT_NAME);
      resultsNameField.addCaretListener(this.itemListener);

      Vector<String> delayTypes = new Vector(3);
      delayTypes.add("min");
      delayTypes.add("max");
      delayTypes.add("min_max");
      delayTypeBox = new ResourceComboBox("Path Delay Type", delayTypes, Strings2.ReportBusSkewDialog_PATH_DELAY_TYPE);
      // Defaults to "min_max" when the project base reports it is implemented, otherwise to "max".
      delayTypeBox.setSelectedItem(this.view.getProjectBase().isImplemented() ? "min_max" : "max");

      delayTypeBox.addItemListener(this.itemListener);

      uniquePinsBox = new CheckBox("Report unique pins", false, Strings2.ReportBusSkewDialog_REPORT_UNIQUE_PINS);
      uniquePinsBox.addItemListener(this.itemListener);

      // Both spinners take whole numbers from 1 to 2,000,000,000 in steps of 1. They start at
      // getDefaultPathsPerGroup (10) and getDefaultPathsPerEndpoint (1).
      pathsPerGroupSpinner = new ResourceSpinner(new javax.swing.SpinnerNumberModel(getDefaultPathsPerGroup(), 1, 2000000000, 1), null);
      pathsPerGroupSpinner.addChangeListener(this.itemListener);

      pathsPerEndpointSpinner = new ResourceSpinner(new javax.swing.SpinnerNumberModel(getDefaultPathsPerEndpoint(), 1, 2000000000, 1), null);
      pathsPerEndpointSpinner.addChangeListener(this.itemListener);

      ArrayList<ObjectType> objList = new ArrayList(1);
      objList.add(ObjectType.PATH_GROUP);

      String numericHint = "Enter a numerical value (in ns).";
      numericValueField = new ResourceTextField(20, Strings2.ReportBusSkewDialog_ENTER_NUMERICAL_VALUE);
      numericValueField.addCaretListener(this.itemListener);

      resultNameField = new ResourceTextField(20, null);
      resultNameField.addCaretListener(this.itemListener);

      setupDefaultOptions();
   }

   private ResourceTabbedPane createTabbedPane() {
      String name = "Tabbed Pane";
      ResourceTabbedPane tabs = new ResourceTabbedPane(1, 1, true, Strings2.ReportBusSkewDialog_TABBED_PANE);
      tabs.setTabShape(0);
      tabs.addResourceTabWithIcon("Options", null, createOptionsPanel(), Strings2.ReportBusSkewDialog_OPTIONS);
      tabs.addResourceTabWithIcon("Advanced", null, createAdvancedPanel(), Strings2.ReportBusSkewDialog_ADVANCED);
      return tabs;
   }

   private JPanel createOptionsPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;
      // The Report panel sits alone in row 0. The Path Limits and Path Display panels each span
      // two columns in rows 1 and 2, and the glue added last pushes all three to the top.
      ComponentUtils.setConstraintsFull(gbc, 0, y++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(0, 0, 0, 0);
      gbc.weightx = 1.0D;
      panel.add(createReportPanel(), gbc);

      ComponentUtils.setConstraintsFull(gbc, 0, y++, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(4, 0, 0, 0);
      gbc.weightx = 2.0D;
      panel.add(createPathLimitsPanel(), gbc);

      ComponentUtils.setConstraintsFull(gbc, 0, y++, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(4, 0, 0, 0);
      gbc.weightx = 2.0D;
      panel.add(createPathDisplayPanel(), gbc);

      ComponentUtils.addVerticalGlue(panel, gbc, y);
      return panel;
   }

   private JPanel createReportPanel() {
      TextPanel panel = new TextPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Report"), ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));

      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;
      // The label sits in column 0 and the combo box in column 1 with a 6-pixel left gap. The
      // unique-pins box then spans the whole second row.
      ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(0, 0, 0, 0);
      panel.add(new RecordableLabel("Delay type "), gbc);

      ComponentUtils.setConstraintsFull(gbc, 1, y++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(0, 6, 0, 0);
      gbc.weightx = 1.0D;
      panel.add(delayTypeBox, gbc);

      ComponentUtils.setConstraintsFull(gbc, 0, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(4, 0, 0, 0);
      panel.add(uniquePinsBox, gbc);

      return panel;
   }

   private JPanel createPathLimitsPanel() {
      TextPanel panel = new TextPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Path Limits"), ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));

      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;

      ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(0, 0, 0, 0);

      JLabel pathsPerGroupLabel = new RecordableLabel("Number of paths per group:", 10);
      panel.add(pathsPerGroupLabel, gbc);

      ComponentUtils.setConstraintsFull(gbc, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(0, 6, 0, 0);
      gbc.weightx = 1.0D;
      panel.add(pathsPerGroupSpinner, gbc);
      y++;
      // Linking the label to the spinner makes the G mnemonic move focus to the spinner; E below
      // does the same for the endpoint spinner.
      pathsPerGroupLabel.setLabelFor(pathsPerGroupSpinner);
      pathsPerGroupLabel.setDisplayedMnemonic('G');

      ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(4, 0, 0, 0);

      JLabel pathsPerEndpointLabel = new RecordableLabel("Number of paths per endpoint:", 10);
      panel.add(pathsPerEndpointLabel, gbc);

      ComponentUtils.setConstraintsFull(gbc, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(4, 9, 0, 0);
      gbc.weightx = 1.0D;
      panel.add(pathsPerEndpointSpinner, gbc);
      pathsPerEndpointLabel.setLabelFor(pathsPerEndpointSpinner);
      pathsPerEndpointLabel.setDisplayedMnemonic('E');
      y++;

      return panel;
   }

   private JPanel createPathDisplayPanel() {
      TextPanel panel = new TextPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2("Path Display"), ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));

      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;
      // This is the only place pathDisplaySpinner is assigned, so collectSettings depends on this
      // panel having been built.
      pathDisplaySpinner = TimingDialogUtils.addSignificantDigits(panel, gbc, y++, this.itemListener);
      return panel;
   }

   private JPanel createAdvancedPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));

      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;

      ComponentUtils.setConstraintsFull(gbc, 0, y, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(4, 0, 0, 0);
      gbc.weightx = 2.0D;
      // optionsPanel comes from the base class and spans both columns above the Miscellaneous
      // panel. collectSettings reads its write-to-file box, file name and append box.
      panel.add(optionsPanel, gbc);
      y++;

      ComponentUtils.setConstraintsFull(gbc, 0, y++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(4, 0, 0, 0);
      gbc.weightx = 1.0D;
      panel.add(createMiscPanel(), gbc);

      ComponentUtils.addVerticalGlue(panel, gbc, y);
      return panel;
   }

   private TextPanel createMiscPanel() {
      TextPanel panel = new TextPanel(new GridBagLayout());
      panel.setBorder(new TitledBorder2("Miscellaneous"));
      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;
      // checkBoxD goes in row 0 and checkBoxE in row 1. Both are first assigned here and are read
      // by collectSettings.
      checkBoxD = TimingDialogUtils.addIgnoreErrorsBox(panel, gbc, y++, this.itemListener);
      checkBoxE = TimingDialogUtils.addSuspendLimitsBox(panel, gbc, y, this.itemListener);
      return panel;
   }

   public static int getDefaultPathsPerGroup() {
      return 10;
   }

   public static int getDefaultPathsPerEndpoint() {
      return 1;
   }

   @Override
   public String getDefaultResultsName() {
      FloorplanSession fs = this.view.getProjectData();
      // With a session, the base "bus_skew_" is passed to uniqueTimingName together with the bus
      // skew result type. With no session, "bus_skew_" is returned unchanged.
      String name = "bus_skew_";
      if (fs != null) {
         name = fs.uniqueTimingName(name, TimingReport2.TimingResultType.BUS_SKEW_RESULTS);
      }
      return name;
   }

   @Override
   public void submit() {
      super.submit();
   }

   @Override
   protected Task createTask() {
      // Each run gets a new task whose command and result type mark it as a bus skew report.
      return new BusSkewReportState();
   }

   private void collectSettings() {
      // The holder is created once and then reused, so every later call overwrites the same
      // object.
      if (this.settings == null) {
         this.settings = new BusSkewSettings();
      }
      this.settings.delayType = delayTypeBox.getSelectedItem().toString();
      this.settings.pathsPerGroup = ((Integer) pathsPerGroupSpinner.getValue()).intValue();
      this.settings.pathsPerEndpoint = ((Integer) pathsPerEndpointSpinner.getValue()).intValue();
      this.settings.resultName = resultNameField.getText();
      this.settings.numericValue = numericValueField.getText();
      this.settings.pathDisplay = ((Integer) pathDisplaySpinner.getValue()).intValue();
      this.settings.reportUniquePins = uniquePinsBox.isSelected();
      this.settings.showMin = checkBoxD.isSelected();
      this.settings.showMax = checkBoxE.isSelected();

      this.settings.reportName = resultsNameField.getText();
      // File name and append flag are reset on every call, so clearing write-to-file also drops
      // the values kept from an earlier call.
      this.settings.fileName = null;
      this.settings.appendToFile = false;
      if (optionsPanel.getWriteToFileBox().isSelected()) {
         this.settings.fileName = optionsPanel.getFileName();
         // Append is set only when the file name is not empty. For example, write-to-file on, name
         // empty and append checked yields fileName "" with appendToFile false.
         if ((StringUtils2.isNotEmpty(this.settings.fileName)) && (optionsPanel.getAppendBox().isSelected()))
            this.settings.appendToFile = true;
      }
   }

   /**
    * Plain holder for one report request. Its package-visible fields are filled by collectSettings
    * and read only by toString.
    */
   private static class BusSkewSettings {
      String delayType;
      boolean minPath;
      boolean maxPath;
      int pathsPerGroup;
      int pathsPerEndpoint;
      String resultName;
      String numericValue;
      int pathDisplay;
      boolean reportUniquePins;
      boolean showMin;
      boolean showMax;
      String reportName;
      String fileName;
      boolean appendToFile;

      @Override
      public String toString() 
      {
         // Null resultName, numericValue, reportName and fileName are passed as empty text, so the
         // command writer gets "" rather than null for them; the other fields are passed as they
         // are.
         return (sdccmdsi.SDCCommands_writeReportBusSkewStr(this.delayType, this.minPath, this.maxPath, this.pathsPerGroup, this.pathsPerEndpoint, this.resultName == null ? "" : this.resultName, this.numericValue == null ? "" : this.numericValue, this.pathDisplay, this.reportUniquePins, this.showMin, this.showMax, this.reportName == null ? "" : this.reportName, this.fileName == null ? "" : this.fileName, this.appendToFile));
      }
     
}

   /**
    * Task that BaseReportDialog runs for this dialog; it only supplies the bus skew command id and
    * the bus skew result type.
    */
   private class BusSkewReportState extends BaseReportDialog.ResultsTask {
      private BusSkewReportState() {
         super();
      }

      @Override
      protected CommandId getReportType() {
         return CommandId.REPORT_BUS_SKEW;
      }

      @Override
      public TimingReport2.TimingResultType getResultType() {
         return TimingReport2.TimingResultType.BUS_SKEW_RESULTS;
      }
   }
}
