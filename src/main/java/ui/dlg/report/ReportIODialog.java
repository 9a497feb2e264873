/*
 * Builds and runs a modal dialog that reports I/O results for the design of a floorplan view, and
 * can also export them to a TXT or XML file. createBodyComponent lays out the results name, an
 * export checkbox, a file path field, format radio buttons and an open-in-new-tab checkbox. Its
 * listeners keep the file and format controls enabled only while export is checked. submit saves
 * the new-tab choice, rejects a blank name, then hands an ExportTask to a ProgressDialog.
 * ExportTask either makes the name unique or remembers the active report to reuse, runs the report
 * command with the chosen name, file and format, and records success or failure in the task
 * status.
 */
package ui.dlg.report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.common.TaskStatus;
import ui.data.results.ResultNameSet;
import ui.dlg.base.FilePathField;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.generic.GenericReportView;
import ui.views.generic.ReportDataSource;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

public class ReportIODialog extends StandardDialog2 {
  private CheckBox rememberCheckBox;
  private FilePathField fileChooser;
  private FloorplanView view;
  /**
   * Names already used for I/O results of this design; it supplies the default name and is checked
   * again by ExportTask to avoid duplicates.
   */
  private ResultNameSet results;
  private CheckBox exportCheckBox;
  private ResourceTextField nameField;
  private JLabel formatLabel;
  private ResourceRadioButton txtButton;
  private ResourceRadioButton xmlButton;

  public ReportIODialog(FloorplanView view) {
    super(view.getFrame(), CommandId.REPORT_IO.getDisplayName(true));
    this.view = view;
    results = ResultNameSet.getInstance(this.view.getDesign(), ViewType2.IO_GEN_RESULTS.getName() );
    // Set before init() so that any name generated while the dialog is built sees this prefix.
    results.setPrefix("io_");
    init();
  }

  @Override
  protected void init() {
    super.init();
    getContentPane();
    setOkOnRestore(true);
  }

  @Override
  protected String getTitleText() {
    return "Report I/O.";
  }

  @Override
  protected Component createTitleComponent() {
    JPanel descPanel = new JPanel(new BorderLayout());
    descPanel.add(new HtmlTextPanel("Report IO"));
    return descPanel;
  }

  @Override
  protected Component createBodyComponent() {
    JPanel rightPanel = new JPanel(new GridBagLayout());
    rightPanel.setBorder(new PaddingBorder(4, 9, 4, 9));
    GridBagConstraints gbc = new GridBagConstraints();
    // Current GridBag row; it advances after the name row, after the export row and after the
    // shared format/glue row, so the new-tab checkbox lands on row 3.
    int y = 0;

    // Results name
    ComponentUtils.setConstraints(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
    gbc.insets.set(0, 0, 0, 0);
    JLabel nameLabel = new RecordableLabel("Results name:", SwingConstants.LEADING);
    rightPanel.add(nameLabel, gbc);
    // Proposes a name not yet in results, so the default does not collide with an existing report.
    String initialValue = results.nextUniqueName();
    String widgetLabel = "Results name";
    nameField = new ResourceTextField(initialValue, Strings2.ReportIODialog_RESULTS_NAME);
    ComponentUtils.setConstraints(gbc, 1, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
    gbc.insets.set(0, 6, 0, 0);
    gbc.weightx = 1.0;
    nameLabel.setLabelFor(nameField);
    nameLabel.setDisplayedMnemonic('N');
    rightPanel.add(nameField, gbc);
    y++;

    // Export checkbox
    {
      // Descriptions.currentDescription is one static value reassigned before each widget, so
      // each assignment must come right before the widget it describes.
      Descriptions.currentDescription = "Export I/O to a file";
      String text = "Export to file: ";
      exportCheckBox = new CheckBox(text, false, Strings2.ReportIODialog_EXPORT_TO_FILE);
      exportCheckBox.setMnemonic('E');
      ComponentUtils.setConstraints(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(4, 0, 0, 0);
      rightPanel.add(exportCheckBox, gbc);
    }

    {
      // File location
      Descriptions.currentDescription = "Select output file for I/O results";
      fileChooser =
              new FilePathField(this,
                      getTitle(),
                      "Text Files",
                      true,
                      FileFilters.textFiles(),
                      Strings2.ReportIODialog_TEXT_FILES);

      // This action listener only toggles the file path field; the shared item listener added
      // below handles the format label and radio buttons, so the export checkbox needs both to
      // enable all its dependent controls.
      exportCheckBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          updateFileChooserEnabled();
        }
      });
    }

    ComponentUtils.setConstraints(gbc, 1, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
    gbc.insets.set(4, 6, 0, 0);
    gbc.weightx = 1.0;
    rightPanel.add(fileChooser, gbc);
    y++;

    {
      // Format
      ComponentUtils.setConstraints(gbc, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
      gbc.insets.set(0, 6, 0, 0);
      Descriptions.currentDescription = "Select one of the output file formats";
      formatLabel = new RecordableLabel("Output file format:", SwingConstants.LEADING);
      rightPanel.add(formatLabel, gbc);
      // Starts in step with the checkbox, which is created unchecked; later changes come from the
      // item listener.
      formatLabel.setEnabled(exportCheckBox.isSelected());
    }

    {
      JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

      // TXT
      {
        String toolTip = "Text file (.txt)";
        txtButton = new ResourceRadioButton("TXT", true, Strings2.ReportIODialog_TEXT_FILE);
        formatPanel.add(txtButton);
      }

      // XML
      {
        String toolTip = "Extensible Markup Language (.xml)";
        xmlButton = new ResourceRadioButton("XML", false, Strings2.ReportIODialog_EXTENSIBLE_MARKUP_LANGUAGE);
        formatPanel.add(xmlButton);
      }

      // Combine into button group.
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(txtButton);
      buttonGroup.add(xmlButton);

      txtButton.setEnabled(exportCheckBox.isSelected());
      xmlButton.setEnabled(exportCheckBox.isSelected());

      // One listener serves both radio buttons and the export checkbox, telling them apart by
      // event source.
      ItemListener itemListener =
              new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                  // Item selected.
                  if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Change extension.
                    if (e.getSource() instanceof ResourceRadioButton) {
                      ResourceRadioButton rb = (ResourceRadioButton) e.getSource();
                      // The extension comes from the button text, so "TXT" gives "txt" and "XML"
                      // gives "xml"; renaming the buttons changes the filter extension.
                      String ext = rb.getText().toLowerCase();
                      fileChooser.setExtensions(new String[] {ext});

                      // Update filename in text editor.
                      String filename = fileChooser.getEditor().getText();
                      if (StringUtils2.hasText(filename)) {
                        int dot = filename.lastIndexOf(".");
                        if (dot != -1) {
                          String currentExt = filename.substring(dot).toLowerCase();
                          // Only a .txt or .xml ending is replaced, compared case-insensitively;
                          // e.g. "out.TXT" with XML chosen is cut to "out" and given the xml
                          // extension, while "out.csv" or a name with no dot is left alone.
                          if (".xml".equals(currentExt) || ".txt".equals(currentExt)) {
                            filename = filename.substring(0, dot);
                            filename = FileUtils3.withExtension(filename, ext);
                            fileChooser.getEditor().setText(filename);
                          }
                        }
                      }
                    }
                  }
                  // Tested apart from the SELECTED check, so this runs both when the export box is
                  // checked and when it is unchecked.
                  if (exportCheckBox.equals(e.getSource())) {
                    boolean enabled = exportCheckBox.isSelected();
                    formatLabel.setEnabled(enabled);
                    txtButton.setEnabled(enabled);
                    xmlButton.setEnabled(enabled);
                  }
                }
              };
      txtButton.addItemListener(itemListener);
      xmlButton.addItemListener(itemListener);
      exportCheckBox.addItemListener(itemListener);

      ComponentUtils.setConstraints(gbc, 2, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(0, 6, 0, 0);
      gbc.weightx = 1.0;
      rightPanel.add(formatPanel, gbc);
    }

    // Vertical glue
    {
      // The glue shares the format row and takes all extra space (both weights 1), keeping the
      // form packed at the top when the dialog grows.
      ComponentUtils.setConstraints(gbc, 0, y, 0, 1);
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets.set(0, 0, 0, 0);
      gbc.weightx = 1;
      gbc.weighty = 1;
      rightPanel.add(Box.createVerticalGlue(), gbc);
    }
    y++;

    // Starts from the saved preference under settingKey(), defaulting to true when nothing is
    // stored.
    rememberCheckBox = LayoutOpenUtils.createOpenInNewTabCheckBox(rightPanel, gbc, y, ColorScheme.getInstance().getBoolean(settingKey(), true));

    // Syncs the file field with the unchecked export box, since the action listener fires only on
    // user action.
    updateFileChooserEnabled();

    return rightPanel;
  }

  @Override
  public void submit() {
    // Saved before validation, so the choice persists even when a blank name stops submission;
    // ExportTask reads it back from the preference rather than from the checkbox.
    ColorScheme.getInstance().setBoolean(settingKey(), rememberCheckBox.isSelected());
    if (!StringUtils2.hasText(nameField.getText())) {
      String message = "Please enter a valid name for report.";
      String title = "Report Name";
      // Returning here leaves the dialog open without running the export.
      HOptionPane.showMessage(this, message, title, JOptionPane.OK_OPTION);
      return;
    }
    super.submit();
    // The task is built after super.submit(), and its constructor may rewrite nameField to a
    // unique name before execute reads it.
    ExportTask exportTask = new ExportTask();
    new ProgressDialog(view.getFrame(), exportTask).start();
  }

  /**
   * Enable/disable the fileChooser as needed.
   */
  private void updateFileChooserEnabled() {
    // Skips the update while the file field has not been created yet.
    if (fileChooser != null) {
      fileChooser.setEnabled(exportCheckBox.isSelected());
    }
  }

  /**
   * Derived from the dialog title, so the new-tab preference is stored per title.
   */
  protected String settingKey() {
    return LayoutOpenUtils.newTabPreferenceKey(getTitle());
  }
  /**
   * Report job run by the ProgressDialog: the constructor settles the final name and any report to
   * reuse, execute runs the command, and onFinished refocuses a reused report.
   */
  private class ExportTask extends MessageDialogBase {
    /**
     * Non-null only when the name was new and the saved preference says not to open a new tab.
     */
    private ReportDataSource activeReport = null;

    ExportTask() {
      // True when the saved new-tab preference is off.
      boolean reuseTab = !ColorScheme.getInstance().getBoolean(settingKey(), true);
      String name = nameField.getText();
      // With "io_1" taken and a new tab wanted, the loop tries "io_1(1)", then "io_1(2)", and so
      // on until results lacks the name; if reuse was wanted the taken name is kept. Either way
      // reuse is dropped once the name exists.
      if (checkNameExists(name)) {
        if (!reuseTab) {
          String base = name;
          int suffix = 1;
          while (checkNameExists(name)) {
            name = base + "(" + suffix + ")";
            ++suffix;
          }
        }
        // Written back because execute reads the name from nameField, not from this local.
        if (!nameField.getText().equals(name)) nameField.setText(name);
        reuseTab = false;
      }
      if (reuseTab) {
        GenericReportView genView = view.getIoGenResults();
        // Remembers the active report in the I/O results view, if that view exists, so onFinished
        // can bring it to the front.
        activeReport = (genView != null) ? genView.getActiveReport() : null;
      }
    }

    private boolean checkNameExists(String name) {
      return results.containsName(name);
    }

    @Override
    public String getTaskTitle() {
      return ReportIODialog.this.getTitle();
    }

    @Override
    public String getProgressText() {
      return CommandId.REPORT_IO.getLabel() + "...";
    }

    @Override
    public boolean isCancelable() {
      return false;
    }

    @Override
    public void execute() {

      TaskStatus taskStatus = TclCommandManager.getCurrentStatus();
      int returnValue = 0;

      String resultsName = "";
      String fileName = "";
      String format = "";

      resultsName = nameField.getText();
      // The file is used only while export is checked; otherwise fileName stays empty and no
      // format is sent.
      if (exportCheckBox != null && exportCheckBox.isSelected()) {
        fileName = fileChooser.getResolvedText();
      }

      // A blank name skips the command and leaves returnValue at 0, so the status ends as done.
      if (StringUtils2.hasText(resultsName)) {
        if (!fileName.isEmpty()) {
          // Any selection other than TXT maps to "xml"; a format is set only together with a file
          // name.
          format = txtButton.isSelected() ? "text" : "xml";
        }
        returnValue =
                CommandExecutor.reportIo(
                        view.getSession(), view.getDesign(), resultsName, fileName, format);
      }

      // A non-zero result marks the command as failed.
      taskStatus.setState(
              (returnValue != 0)
                      ? TaskStatus.STATUS_FAILED
                      : TaskStatus.STATUS_DONE);
    }

    @Override
    public void onFinished(int taskStatus){
      // Refocuses the remembered report only when the task did not fail; the field is then
      // cleared.
      if ( taskStatus != TaskStatus.STATUS_FAILED
          && activeReport != null )
        view.getIoGenResults().focusReport(activeReport);
      activeReport = null;
    }

    @Override
    public boolean isModal() { return true; }

    @Override
    public boolean isBackground() { return false; }
  } // End class ExportTask
}
