/*
 * Converts a pin planning project into an RTL project through a dialog and two chained background
 * tasks. MigrateDialog collects a top RTL file path, a netlist format (Verilog or VHDL) and a diff
 * buffer flag; changing the format rewrites the path's extension and the chooser's filter. Submit
 * starts MigrateCheckTask, which lets DesignActions.canMigrateIoPlanningToRtl fill a list of
 * issues. Its onCompleted asks the user to confirm when issues exist, then starts MigrateTask,
 * which calls DesignActions.migrateIoPlanningToRtl with the same four values. The static
 * migrateLabel is shared as the dialog title and the migration task's title.
 */
package ui.views.commands;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import javax.swing.JOptionPane;

import ui.AppWindow;
import ui.bdcmd.DesignActions;
import ui.data.FloorplanSession;
import ui.data.common.filter.StringList;
import ui.data.design.FileType;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.views.FloorplanView;
import ui.views.designs.DesignStage;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

/**
 * A command to convert a pin planning project to a regular RTL project
 */
public class MigratePinPlanningAction extends ProjectCommand {

  /**
   * Shared by MigrateDialog and MigrateTask, which are static nested classes and so cannot reach
   * instance state.
   */
  private static String migrateLabel = "Migrate to RTL";


  /**
   * Create a new command
   * @param view The associated view
   */
  public MigratePinPlanningAction(FloorplanView view) {
    super(view);
  }

  @Override
  public boolean isVisibleDefault() {
    // Visibility follows availability, so the command is shown only for pin planning projects.
    return isAvailable();
  }


  @Override
  protected boolean isAvailable() {
    // only available for pin planning projects
    if (project == null) {
      return false;
    }
    return project.isPinPlanning();
  }


  @Override
  public boolean isAvailable(DesignStage stage) {
    if (project == null) {
      return false;
    }
    // The stage-aware check also requires the IO_EMPTY_PLANNING stage; stage must not be null,
    // since equals is called on it.
    return project.isPinPlanning() && stage.equals(DesignStage.IO_EMPTY_PLANNING);
  }


  @Override
  protected void run() {
    // The dialog is built around designView, whose window owns it and whose project supplies the
    // default top file path.
    new MigrateDialog(designView).showCentered();
  }


  @Override
  public String getHandlerName() {
    return "PinPlanning2RTL";
  }


  /**
   * A dialog to migrate a pin planning project to a regular RTL project.
   */
  private static class MigrateDialog extends StandardDialog2 implements ActionListener {

    private FloorplanView view;

    /** The chooser for the top netlist file */
    private FilePathField topFileChooser;

    /** The selection of the netlist format */
    private ResourceComboBox netlistFormatBox;

    /** the diff buffer flag */
    private CheckBox writeDiffCheck;

    /**
     * Create a new MigrateDialog
     * @param view The owning view
     */
    public MigrateDialog(FloorplanView view) {
      // The shared label doubles as the window title.
      super(view.getWindow(), migrateLabel);
      this.view = view;
      // initDialog builds the body, including the listener registration that dispose later
      // removes.
      initDialog();
      // The preferred width is 550, scaled for the display.
      setPreferredWidth(ComponentUtils.scaleFloat(550.0F));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

      // Only format changes rewrite the path and filter; every event still reaches
      // super.actionPerformed.
      if (evt.getSource().equals(netlistFormatBox)) {
        Object obj = netlistFormatBox.getSelectedItem();
        // The assert only fires with assertions enabled; the combo holds only the FileType values
        // added in createBodyComponent.
        assert obj instanceof FileType;
        FileType selFormat = (FileType) obj;
        String ext = selFormat.getExtension();
        // Keeps the typed path and swaps its extension, for example top.v becoming top with the
        // VHDL extension; paths that replaceBaseName cannot split are left as they are.
        String suggestedFile = replaceBaseName(topFileChooser.getFileName(), ext);
        topFileChooser.getEditor().setText(suggestedFile);
        ExtensionFileFilter filter = new ExtensionFileFilter(new String[] { ext },
                                                             selFormat.toString() + " Files");
        // Replaces the filter list with one filter for the selected format's extension.
        topFileChooser.setFileFilters(Arrays.asList(filter));
      }
      super.actionPerformed(evt);
    }

    @Override
    public void dispose() {
      // Removes the listener registered in createBodyComponent, so the combo no longer calls into
      // a disposed dialog.
      netlistFormatBox.removeActionListener(this);
      super.dispose();
    }

    @Override
    protected String getTitleText() {
      return "Migrate the current Pin Planning Project into an RTL Project. The conversion cannot be undone.";
    }

    @Override
    protected Component createBodyComponent() {
      // Starting at -1 lets each ++row give rows 0, 1 and 2 in turn.
      int row = -1;
      FormPanel panel = new FormPanel();

      // Verilog comes first; it sets the default file extension, and the combo is filled from this
      // same list in the same order.
      List<FileType> formats = Arrays.asList(FileType.getVerilog(), FileType.getVhdl());
      String label = "Top RTL file";
      panel.addLabel(0, ++row, label);
      // Sets a static field shared through Descriptions just before the chooser is created.
      Descriptions.chooserTitle = "Select a top RTL file";
      topFileChooser = new FilePathField(view.getWindow(), "topRTLFile", null, true,
                                         PAResource3.PinPlanning2RTL_TOPRTLFILE, null);
      // The default path uses the first format's extension, so it matches the combo's first item.
      topFileChooser.setNormalizedPath(computeTopFileName(formats.get(0)));
      panel.addComponentRow(1, row, topFileChooser, true);

      netlistFormatBox = panel.addComboBoxWithLabel(0, ++row,
                                                    "Netlist format",
                                                    PAResource3.PinPlanning2RTL_NETLIST_FORMAT,
                                                    formats.iterator(), false, false);

      label = "Write diff buffers";
      panel.addLabel(0, ++row, label);
      String tooltip = "Write diff buffers into the new top netlist file";
      writeDiffCheck = panel.addCheckBox(1,  row, null, true,
                                         PAResource3.PinPlanning2RTL_WRITE_DIFF_BUFFERS_INTO_NEW_TOP, true, false);

      // Registered last, after topFileChooser exists, because actionPerformed reads it.
      netlistFormatBox.addActionListener(this);
      return panel;
    }

    @Override
    public void submit() {
      String topFileName = topFileChooser.getFileName();
      // With no file name, no check runs and super.submit is not called.
      if (topFileName != null) {

        String netlistFormat = netlistFormatBox.getSelectedItem().toString();
        boolean writeDiff = writeDiffCheck.isSelected();

        // check if we will produce an incomplete migration
        MigrateCheckTask task = new MigrateCheckTask(view, topFileName, netlistFormat, writeDiff);
        // The check task, not this dialog, decides whether the real migration starts.
        new ProgressDialog(view.getWindow(), task).start();

        super.submit();
      }
    }


    /**
     * Compute the default top file name
     * @param netlistFormat The selected netlist format
     * @return the default top file name that includes the parent path and has the specified file extension
     */
    private String computeTopFileName(FileType netlistFormat) {
      // Example: project directory /work/p and project name p with Verilog give /work/p/p with the
      // Verilog extension applied by withExtension.
      ProjectManager pm = view.getProject();
      String ext = netlistFormat.getExtension();
      return FileUtils3.withExtension(pm.getProjectDirPath() + FileUtils3.PATH_SEPARATOR +
                                      pm.getCurrentProject().getName(),
                                      ext);
    }

    /**
     * Replace the file extension of a file
     * @param fileName the file name. Might be null
     * @param ext The file extension without dot
     * @return the file name with the new extension
     */
    private String replaceBaseName(String fileName, String ext) {
      // dotPos > 0 skips names with no dot and names whose only dot is first; the length test
      // skips a trailing dot. So null, top and top. come back unchanged.
      int dotPos = (fileName != null) ? fileName.lastIndexOf(".") : -1;
      if (dotPos > 0 && fileName.length() > dotPos + 1) {
        fileName = FileUtils3.withExtension(fileName.substring(0, dotPos), ext);
      }
      return fileName;
    }

  } // end class MigrateDialog


  /**
   * Task that transforms the netlist into a complete project.
   */
  private static class MigrateTask extends MessageDialogBase {

    /**
     * Values come straight from MigrateCheckTask and are passed unchanged to the migration call.
     */
    private FloorplanSession project;
    private String fileName;
    private String topFileName;
    private boolean writeDiffBuffers;


    public MigrateTask(FloorplanSession project, String fileName, String topFileName,
                       boolean writeDiffBuffers) {
      this.project = project;
      this.fileName = fileName;
      this.topFileName = topFileName;
      this.writeDiffBuffers = writeDiffBuffers;
    }


    @Override
    public String getTitle() {
      return migrateLabel;
    }

    @Override
    public String getProgressMessage() {
      // The progress message repeats the title, the shared migrateLabel.
      return getTitle();
    }

    @Override
    public boolean isInteractive() {
      return false;
    }

    @Override
    public void runTask() {
      // The result is not inspected, and onCompleted does nothing afterwards.
      DesignActions.migrateIoPlanningToRtl(project, fileName, topFileName, writeDiffBuffers);
    }


    @Override
    public void onCompleted(int status) {
    }


    @Override
    public boolean isBlocking() {
      // Blocking and not undoable, matching the dialog text that the conversion cannot be undone.
      return true;
    }


    @Override
    public boolean isUndoable() {
      return false;
    }


  } // end class MigrateTask


  /**
   * Task to check for some potentially incompleteness of migration
   */
  private static class MigrateCheckTask extends MessageDialogBase {

    private static String checkLabel = "Check Migrate to RTL";

    private FloorplanSession project;
    private String fileName;
    private String topFileName;
    private boolean writeDiffBuffers;
    /**
     * Filled by canMigrateIoPlanningToRtl in runTask and read in onCompleted; each task starts
     * with an empty list.
     */
    private StringList issues = new StringList();
    private AppWindow parentWindow;


    public MigrateCheckTask(FloorplanView view, String fileName, String topFileName,
                            boolean writeDiffBuffers) {
      // Design data and the host window are read once here; parentWindow owns both the warning and
      // the migration's progress dialog.
      this.project = view.getDesignData();
      this.fileName = fileName;
      this.topFileName = topFileName;
      this.writeDiffBuffers = writeDiffBuffers;
      this.parentWindow = view.getHost2();
    }


    @Override
    public String getTitle() {
      return checkLabel;
    }


    @Override
    public String getProgressMessage() {
      return getTitle() + "...";
    }


    @Override
    public boolean isInteractive() {
      return false;
    }


    @Override
    public void runTask() {
      // Only collects issues; nothing is migrated at this step.
      DesignActions.canMigrateIoPlanningToRtl(project, fileName, topFileName,
                                              writeDiffBuffers, issues);
    }


    @Override
    public void onCompleted(int status) {
      // if we produce an incomplete result, warn about it
      if (!issues.isEmpty()) {
        StringBuilder msg = new StringBuilder();
        msg.append("<html>");
        // A single issue is shown on its own; two or more are shown as a numbered HTML list under
        // a heading.
        if (issues.size() == 1) {
          msg.append(issues.getItems().get(0)).append("<br><br>");  // NOI18N
        }
        else {
          msg.append("The following issues were found:");  // NOI18N
          msg.append("<ol>");  // NOI18N
          for (String issue : issues.getItems()) {
            msg.append("<li>");  // NOI18N
            msg.append(issue);
            msg.append("</li>");  // NOI18N
          }
          msg.append("</ol>");  // NOI18N
        }

        // The confirmation question follows the issue text in both layouts.
        msg.append("Do you want to continue migrating this project?<br><br>");  // NOI18N
        msg.append("</html>");  // NOI18N

        String title = "Migration Issues Found";
        // Only OK continues. Any other result returns and cancels the migration.
        if (JOptionPane.OK_OPTION != HOptionPane.showMessageOfType(parentWindow,
                                               msg.toString(), title,
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.WARNING_MESSAGE)) {
          return;
        }

      }

      // really migrate
      MigrateTask task = new MigrateTask(project, fileName, topFileName, writeDiffBuffers);
      // Reached when there are no issues or the user chose OK; the status passed to onCompleted is
      // not checked.
      new ProgressDialog(parentWindow, task).start();
    }


    @Override
    public boolean isBlocking() {
      return true;
    }


    @Override
    public boolean isUndoable() {
      return false;
    }


  } // end class MigrateCheckTask



} // end class MigratePinPlanningAction
