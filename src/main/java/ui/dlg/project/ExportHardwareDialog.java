package ui.dlg.project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;
import ui.views.designs.UnsavedChangesManager;

/**
 * Dialog for exporting hardware for SDK.
 * This is deprecated.
 */
@Deprecated
public class ExportHardwareDialog extends  StandardDialog2
{

  /**
   * Shared by every instance and also returned as the progress task's title.
   */
  private static String title = "Export Hardware for SDK";
  /** Item to display in the combos to allow exporting hardware to <Local to Project> */
  private static final String localToProject = "<Local to Project>";
  /** Item to display in the combos when allow export location to be chosen. */
  private static final String chooseLocation = "Choose Location...";

  private ProjectDesignWindow host;
  private CheckBox bitstreamCheck, launchSdkCheck, exportHardwareCheck;
  private ResourceComboBox exportToCombo, sourceCombo, workspaceCombo;

  /** Cache of the last used location to export to or workspace location. Next time this dialog is opened,
   *  this location will be placed first in the list of export to or workspace items */
  private static String lastExportTo = null;
  /**
   * These caches are static, so they outlive the dialog and are shared by all instances. They only
   * ever hold a custom path, never the fixed entries.
   */
  private static String lastWorkspace = null;

  /**
   * Creates a dialog for exporting a hardware system for opening in the SDK
   * @param host The PS top-level component
   */
  public ExportHardwareDialog(ProjectDesignWindow host)
  {
    super(host.getParentFrame(), title);
    this.host = host;
    initDialog();
  }

  @Override
  protected String getTitleText()
  {
    return "Export hardware platform for SDK.";
  }

  @Override
  protected Component createBodyComponent()
  {
    FormPanel panel = createTitledFormPanel("Options");
    int rowIndex = 0;

    // The two fixed entries each combo offers. Each combo copies this list, so adding a cached
    // path to one copy leaves the other combo's list unchanged.
    final List<String> locationChoices = new ArrayList<String>(3){{add(localToProject); add(chooseLocation);}};
    final FormPanel origSourcePanel = new FormPanel(false, new Insets(0, 3, 0, 3));
    Collection<SrcFile> exportable = host.getProjectManager().getSourceManager().getExportableSources();
    SrcFile defaultSelectedFile = findDefaultSource();

    // Build source
    sourceCombo = origSourcePanel.addComboBoxWithLabel(0, rowIndex++, "Source:", PAResource3.OldExportHardwareDialog_SOURCE, exportable.iterator(),false, true);
    sourceCombo.setRenderer(new DefaultListCellRenderer()
      {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
          Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          if (comp instanceof JLabel && value instanceof SelectableObject)
          {
            ((JLabel)comp).setIcon(host.getIcon((SelectableObject)value, false));
          }
          return comp;
        }
      });
    // Only preselect when findDefaultSource found something. Otherwise the combo keeps its own
    // initial selection.
    if (defaultSelectedFile != null)
    {
      sourceCombo.setSelectedItem(defaultSelectedFile);
    }
    origSourcePanel.addComponentRow(0, rowIndex++, Box.createVerticalStrut(3), true);

    // Build export to
    // See if we have a previous setting to display
    List<String> exportToChoices = new ArrayList<String>(locationChoices);
    // The previously used path is inserted at index 0, so it is listed above the fixed entries.
    if (StringUtils2.isNotEmpty(lastExportTo))
      exportToChoices.add(0, lastExportTo);
    exportToCombo = origSourcePanel.addLinkedComboBox(0, rowIndex++, "Export to:", PAResource3.OldExportHardwareDialog_EXPORT_TO, exportToChoices.iterator(), localToProject, this, true);
    origSourcePanel.getLastLabel().setDisplayedMnemonic('E');

    origSourcePanel.addComponentRow(0, rowIndex++, Box.createVerticalStrut(3), true);

    // Build workspace
    // See if we have a previous setting to display
    List<String> workspaceChoices = new ArrayList<String>(locationChoices);
    if (StringUtils2.isNotEmpty(lastWorkspace))
      workspaceChoices.add(0, lastWorkspace);
    workspaceCombo = origSourcePanel.addLinkedComboBox(0, rowIndex, "Workspace:", PAResource3.OldExportHardwareDialog_WORKSPACE, workspaceChoices.iterator(), localToProject, this, true);
    // "None" is appended after the linked items. submit() matches it case-insensitively and turns
    // it into an empty workspace string.
    workspaceCombo.addItem("None");
    origSourcePanel.getLastLabel().setDisplayedMnemonic('W');

    panel.addComponentRow(0, rowIndex++, origSourcePanel, true);

    // Build checkboxes
    exportHardwareCheck = panel.addCheckBox(0, rowIndex++, "Export Hardware", true, PAResource3.OldExportHardwareDialog_EXPORT_HARDWARE, true, false);
    // The bitstream is only offered when the current design is implemented and at least one design
    // is open. The checkbox also starts selected only in that case.
    boolean enablebs = host.getProjectManager().getCurrentDesign().isImplemented() && !host.getProjectManager().getOpenDesigns().isEmpty();
    bitstreamCheck = panel.addCheckBox(0, rowIndex++, "Include bitstream (Note: an implemented design must be loaded)", enablebs, PAResource3.OldExportHardwareDialog_INCLUDE_BITSTREAM, true, false);
    // Enabling also depends on the export checkbox, because a bitstream only makes sense alongside
    // an exported hardware file.
    bitstreamCheck.setEnabled(enablebs && exportHardwareCheck.isSelected());
    launchSdkCheck = panel.addCheckBox(0, rowIndex, "Launch SDK", false, PAResource3.OldExportHardwareDialog_LAUNCH_SDK, true, false);


    // Add some listeners
    exportHardwareCheck.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // The design state is read again here rather than reusing enablebs, because designs can be
        // opened or implemented while the dialog is showing.
        boolean enabled = host.getProjectManager().getCurrentDesign().isImplemented() && !host.getProjectManager().getOpenDesigns().isEmpty();
        bitstreamCheck.setEnabled(enabled && exportHardwareCheck.isSelected());
      }
    });

    return panel;
  }

  /**
   * Set the preferred width of the window.
   * (override)
   * @see JavaDoc on the method this is overriding
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension returnSize = super.getPreferredSize();
    returnSize.width = ComponentUtils.scaleFloat(450);
    return returnSize;
  }

  /**
   * Gets the export results path for the selected source object and export location only (ignores workspace and sdk options)
   * @return the export file, or null if the selected source has no path
   */
  private File getExportFile()
  {
    File exportFile = null;

    // Get the source
    Object source = sourceCombo.getSelectedItem();
    // Anything in the combo that is not a SrcFile, including no selection, is treated as "no
    // source" and gives a null result.
    SrcFile srcfile = (source instanceof SrcFile) ? (SrcFile)source : null;
    String sdkFilePath = (srcfile == null) ? null : srcfile.getFilePath();
    if (StringUtils2.isNotEmpty(sdkFilePath))
    {
      // Get where to export
      Object where = exportToCombo.getSelectedItem();
      // "<Local to Project>" is passed as an empty export location. Any other item is used as a
      // literal path.
      String whereExport = localToProject.equals(where) ? "" : where.toString();
      exportFile = new File(DesignActions.getExportedHardwareSystemFile(sdkFilePath, whereExport));
    }
    return exportFile;
  }

  @Override
  public void submit()
  {
    // clear last used workspace and export to path. We won't hold onto the old one if we error in these simple cases below
    lastExportTo = null;
    lastWorkspace = null;

    // What will the options be, must be marked final to be used in task
    String workspace;
    // The workspace is mapped to "default" for the project-local workspace, "" for none, or the
    // literal path. This string is passed straight to exportHardwareAndLaunchSdk.
    if (workspaceCombo.getSelectedItem().equals(localToProject))
    {
      // Use default/local workspace for project
      workspace = "default";
    }
    else if (workspaceCombo.getSelectedItem().toString().toLowerCase().equals("none"))
    {
      // Use no workspace
      workspace = "";
    }
    else
    {
      // Use specified workspace and cache it for next time we open this dialog
      workspace = workspaceCombo.getSelectedItem().toString();
      lastWorkspace = workspace;
    }
    final String workspaceChoice = workspace;

    String exportTo = "";
    if (!exportToCombo.getSelectedItem().equals(localToProject))
    {
      exportTo = exportToCombo.getSelectedItem().toString();
      // Use specified export location and cache it for next time we open this dialog
      lastExportTo = exportTo;
    }
    final String exportToPath = exportTo;

    // Get the source
    Object source = sourceCombo.getSelectedItem();
    // The source combo can hold non-SrcFile entries. Warn and return, which keeps the dialog open.
    if (!(source instanceof SrcFile))
    {
      HOptionPane.showMessage(this, "Please choose another source", "Cannot export source", JOptionPane.WARNING_MESSAGE);
      return;
    }
    SrcFile srcfile = (SrcFile)source;
    final String sdkFilePath = srcfile.getFilePath();

    // Is there an already exported hardware that we need to overwrite?
    if (exportHardwareCheck.isSelected())
    {
      // The overwrite check only applies when hardware is exported. A source without a file path
      // gives null here, so no prompt is shown.
      File sdkFile = getExportFile();
      if (sdkFile != null && sdkFile.exists())
      {
        // Ask if we should overwrite
        String msg = ("An exported file for this module was found at this location. "+
                      "Do you want to overwrite it?");
        final String title = "Module Already Exported";
        int answer = HOptionPane.showChoice(this,msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
            null, null, null);
        // Any answer other than Yes, including closing the prompt, aborts before super.submit().
        if (answer != JOptionPane.YES_OPTION)
          return;
      }
    }

    // Reached only after every check and prompt has passed. Each earlier return skips this call.
    super.submit();

    // The task is modal, cannot be cancelled and runs in the foreground. Progress updates are
    // ignored.
    final Task task = new Task()
    {
      @Override
      public boolean isCancelable() { return false; }
      @Override
      public String getTitle() {return title;}
      @Override
      public String getMessage() { return "Exporting hardware data files...";}
      @Override
      public void setProgress(int level) {}
      @Override
      public boolean isModal() { return true; }
      @Override
      public boolean runsInBackground() {return false; }
      @Override
      public void execute()
      {
        ProjectManager project = host.getProjectManager();
        // A disabled bitstream box can still be selected, for example after unticking Export
        // Hardware. So both states are required.
        boolean needBitstream = bitstreamCheck.isEnabled() && bitstreamCheck.isSelected();
        DesignActions.exportHardwareAndLaunchSdk(project, project.getCurrentExperiment(), sdkFilePath, exportToPath, needBitstream, exportHardwareCheck.isSelected(), launchSdkCheck.isSelected(), workspaceChoice);
      }
    };
    // The export only starts through checkAndRun, which deals with unsaved design changes first.
    final UnsavedChangesManager ucm = new UnsavedChangesManager(host.getConsoleFrame());
    ucm.checkAndRun("exporting", new Runnable()
      {

        @Override
        public void run()
        {
          ProgressDialog pd = new ProgressDialog(host.getParentFrame(), task);
          pd.start();
        }
      });
  }

  /** Find a source file that we'll pre-select. This is the currently selected object (if it's exportable)
   * otherwise, we'll pick the first selected item that is exportable.
   * @return the file. Null if there isn't one */
  private SrcFile findDefaultSource()
  {
    Collection<SrcFile> exportable = host.getProjectManager().getSourceManager().getExportableSources();

    if (!exportable.isEmpty())
    {
      // default select the currently selected object.
      SelectableObject selected = host.getSelectionManager().getSelectedObject();
      // The selected object is returned only if the exportable collection contains it. Anything
      // else falls through to the multi-selection scan.
      if (exportable.contains(selected))
      {
        return (SrcFile)selected;
      }

      // it's not exportable. So let's just choose the first exportable item.
      for (SrcFile src : host.getSelectionManager().getSelectedOfClass(SrcFile.class))
        if (exportable.contains(src))
        {
          return src;
      }
    }

    // Null when nothing is exportable or nothing selected is exportable. The source combo then
    // keeps its default item.
    return null;
  }
}
// EOF ExportHardwareDialog
