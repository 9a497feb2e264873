/*
 * Collects a new name and location for the open project plus two options, then hands the save to
 * UnsavedChangesManager. The constructor creates the name-and-location chooser before initDialog,
 * because createBodyComponent adds that chooser's fields to the form. submit validates the inputs
 * and checks that the target path is writable. It then closes this dialog and other visible
 * dialogs owned by the frame, and builds a follow-up task that resets the design layout and, when
 * chosen, imports all sources. The save upgrades the project only when the file is a past version,
 * the project can be upgraded, and the application is not in Tcl or batch mode.
 */
package ui.dlg.project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.data.common.VersionType;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.cmd.CommandFailedException;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.views.LayoutPresets;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ImportSourcesCommand;
import ui.views.designs.UnsavedChangesManager;

public class SaveProjectAsDialog
  extends StandardDialog2
{
  private static final String DIALOG_TITLE = "Save Project As";
 
  /**
   * Owns the name and location fields, and supplies the validation and the values used by submit.
   */
  private ProjectNameChooser nameLocationPanel;
  /**
   * Created on every build even when not shown, so submit can always call isSelected on it.
   */
  private CheckBox importAllFilesCheckBox;
  private CheckBox includeRunResultsCheckBox;
  /**
   * Source of the project, its design graph, and the frames used for messages and dialog
   * dismissal.
   */
  private PlanAheadTab project;
  
  public SaveProjectAsDialog(Component parent, PlanAheadTab project)
  {
    super(parent, DIALOG_TITLE);
    this.project = project;

    // Must exist before initDialog, because createBodyComponent calls addFields on it.
    nameLocationPanel = new ProjectNameChooser(parent, DIALOG_TITLE, true);
    
    initDialog();
  }

  
  @Override
  protected String getTitleText()
  {
    return "Save this project to a new name and location.";
  }

  
  @Override
  protected Component createBodyComponent()
  {
    FormPanel topPanel = createFormPanel();

    // Add the general input fields
    nameLocationPanel.addFields(topPanel, 0, 0);

    JPanel optionPanel = new JPanel(new BorderLayout());
    
    //Add include run results check box
    includeRunResultsCheckBox = new CheckBox("Include run results", 
        (Icon) null, true, Strings2.SaveProjectAsDialog_INCLUDE_RUN_RESULTS);
    includeRunResultsCheckBox.persistState("SAVE_PROJECT_AS_INCLUDE_RUN_RESULTS", includeRunResultsCheckBox.isSelected());

    //Add import all files check box
    importAllFilesCheckBox = new CheckBox("Import all files to the new project", 
        Strings2.SaveProjectAsDialog_IMPORT_ALL_FILES_TO_NEW_PROJECT);
    importAllFilesCheckBox.persistState("SAVE_PROJECT_AS_IMPORT_ALL_FILES_TO_NEW_PROJECT", importAllFilesCheckBox.isSelected());
        
    // Constructing option panel
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(topPanel, BorderLayout.CENTER);
    optionPanel.add(includeRunResultsCheckBox, BorderLayout.CENTER);
    // The import option is shown only when needsImportOption finds at least one source file that
    // is not local to the project.
    if(needsImportOption()) {
      optionPanel.add(importAllFilesCheckBox, BorderLayout.SOUTH);
    }
    panel.add(optionPanel, BorderLayout.SOUTH);
    
    return panel;
  }
  
  /**
   * Walks every file set and each of its source files, and returns true at the first non-local
   * file. A null design graph manager, or no non-local file at all, gives false.
   */
  private boolean needsImportOption() {
    DesignGraphManager dgm = project.getProject().getDesignGraphManager();
    if(dgm != null) {
      Iterator<FileSet> filesets = dgm.getFileSets().iterator();
      while(filesets.hasNext()) {
        FileSet fs = filesets.next();
        Iterator<SrcFile> srcFiles = fs.getAllSrcFiles().iterator();
        while(srcFiles.hasNext()) {
          SrcFile f = srcFiles.next();
          if(!f.isLocal()) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    // Only the width is overridden, at 550 scaled; the height still comes from the layout.
    size.width = ComponentUtils.scaleFloat(550.0f);
    return size;
  }

  
  /**
   * Validates the form inputs and saves the project under the new name and location if they are valid.
   */
  @Override
  public void submit()
  {
    // Validate the inputs
    if (!nameLocationPanel.validateInputs(true)) {
      // Failing validation returns before super.submit, so nothing is saved.
      return;
    }
    
    if (!nameLocationPanel.validateLocation()) {
      // The location gets its own check after the general input validation has passed.
      return;    
    }
    
    // Validate name and location combined
    
    String projectName = nameLocationPanel.getProjectName();
    String location = nameLocationPanel.getProjectLocation(true);
    
    // Joins the location and the name with a separator. For example, /work and p1 give /work/p1,
    // and that full path is what the writability check tests.
    String projXpr = FileUtils3.ensureTrailingSeparator(location) + projectName;
    
    // An unwritable target shows an error on the project frame and returns without submitting.
    if (!FileUtils3.isWritable(projXpr)) {
      String message = projXpr + " is not writable.\nPlease check your file and folder access permission settings." ;
      HOptionPane.showTranslated(project.getFrame(), message, DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
      return;
    }
  
    // The dialog is submitted before the other dialogs are dismissed and the save starts.
    super.submit();
    
    // Other visible dialogs owned by the frame are closed so none stays open over the project
    // while it is saved elsewhere.
    dismissOpenDialogs();
    
    UnsavedChangesManager mgr = new UnsavedChangesManager(project.getConsoleFrame());
    
    // Both values are captured before saveProjectAs, so they describe the project as it was before
    // the save. They are final so the Runnables below can read hadDesign.
    final boolean hadDesign = project.getProject().hasDesign();
    final boolean wasOldVersion = isPastProjectVersion();
    
    // This will reset the layout to the default after the save operation.
    Runnable doAfter = new Runnable() {
      
      @Override
      public void run()
      {
        // The layout is reset only if a design was open before the save; otherwise there is no
        // design window to reload.
        if (hadDesign) {
          ProjectDesignWindow design = project.getConsoleFrame().getCurrentDesign();
          design.setLayoutKey(LayoutPresets.defaultLayoutName);
          design.loadLayout();
        }
      }
    };
    
    // Also import all sources into the new project after saving.
    if(importAllFilesCheckBox.isSelected()) {
      // Replaces the plain layout reset, so the sources are imported first and the layout is reset
      // afterwards.
      doAfter = new Runnable() {
        @Override
        public void run()
        {
          ProjectDesignWindow design = project.getConsoleFrame().getCurrentDesign();
          new ImportSourcesCommand(design).run();
          
          if (hadDesign) {
            design.setLayoutKey(LayoutPresets.defaultLayoutName);
            design.loadLayout();
          }
        }
      };
    }
    
    // All three conditions must hold. If the version check fails, isPastProjectVersion returns
    // false, so no upgrade is requested.
    boolean upgradeProject = wasOldVersion &&
      project.getProject().canUpgrade() &&
      !AppEnvironment.isTclOrBatch();
    
    // Saves under the new name and location, runs doAfter afterwards, and passes the run-results
    // choice and the upgrade decision.
    mgr.saveProjectAs(projectName, location, doAfter, includeRunResultsCheckBox.isSelected(), upgradeProject);
  }
  
  
  /**
   * Owned dialogs with a dismiss button are closed by clicking it, so their own dismiss handling
   * runs. The rest are simply hidden. Nothing happens when there is no project or frame.
   */
  private void dismissOpenDialogs()
  {
    if (project == null || project.getFrame() == null) {
      return;
    }
    
    List<BaseDialog> dlgList = ComponentUtils.getOwnedVisibleE(project.getFrame());
    for (BaseDialog dlg : dlgList) {
      ResourceJButton dismissButton = dlg.getDismissButton();
      if (dismissButton != null) {
        dismissButton.doClick();
      } else {
        dlg.setVisible(false);
      }
    }
  }
  
  /**
   * Compares the project file's version with VersionType.PAST. If the check throws, the error
   * message is shown and false is returned.
   */
  private boolean isPastProjectVersion() {
    VersionType version;
    PlanAhead pa = PlanAhead.getInstance();

    try {
      version = pa.checkProjectVersion(project.getProject().getFileName());
    } catch (CommandFailedException e) {
      String msg = e.getMessage();
      HOptionPane.showTranslated(project.getFrame(), msg, "Project File Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return version.equals(VersionType.PAST);
  }
}
