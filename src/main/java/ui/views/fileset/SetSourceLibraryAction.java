/*
 * Asks the user for a library name and assigns it to the selected source files. The work runs as a
 * modal progress task that cannot be cancelled. The action is enabled only when no task is running
 * and the first selected source file supports libraries, is available and is not read-only. It is
 * visible only when the selection includes hierarchical file sets or files.
 */
package ui.views.fileset;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.SetLibraryDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

/**
 * Opens a dialog for the library name of the selected source files.
 */
public class SetSourceLibraryAction extends SourceTreeAction {

  public SetSourceLibraryAction(ProjectDesignWindow panel) {
    super(panel, CommandId.SET_SRC_LIB.getKey());
    m_panel = panel;
    putValue(Action.NAME, CommandId.SET_SRC_LIB.getLabel());
    putValue(Action.SHORT_DESCRIPTION, CommandId.SET_SRC_LIB.getLabel());
    putValue(Action.LONG_DESCRIPTION, CommandId.SET_SRC_LIB.getDescription());
  }

   /**
   * Performs the action using null super calls.
   */
  public void performAction() {
    // actionPerformed never reads its event, so null is accepted.
    actionPerformed(null);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SelectionModel2 filter = getSelection();
    if (filter == null) {
      return;
    }

    // A false result from the read-only check stops the action before any dialog opens.
    if (!m_panel.checkReadOnlyProject()) {
      return;
    }

    // The file list passed to DesignActions.setLibraryForFiles is always empty here.
    final ArrayList<java.io.File> noFiles = new ArrayList<java.io.File>();  // empty list, not null
    final ArrayList<SrcFile> sourceFiles = new ArrayList<SrcFile>();
    // Objects that are not source files are skipped. If none remain, the dialog still opens and an
    // empty list is passed.
    for (SelectableObject obj : filter.getSelectedObjects()) {
      if (obj.getObjectType() == ObjectType.SRC_FILE) {
        assert (obj instanceof SrcFile);
        SrcFile sourceFile = (SrcFile) obj;
        sourceFiles.add(sourceFile);
      }
    }

    final SetLibraryDialog dlg = new SetLibraryDialog(getPanel());
    dlg.showCentered();

    // If the dialog is cancelled, nothing changes.
    if (dlg.isFinished()) {
      Task task = new Task() {
        @Override
        public String getTitle() { return "Set Library"; }
        @Override
        public String getMessage() { return "Setting Libraries"; }
        @Override
        public boolean isIndeterminate() { return true; }
        @Override
        public void run() {
          // Runs inside the progress task and uses the final lists and the library chosen in the
          // dialog.
          DesignActions.setLibraryForFiles(
            SetSourceLibraryAction.this.getProject(), sourceFiles, noFiles, dlg.getLibrary());
        }
        @Override
        public void setProgress(int flags) { }
        @Override
        public boolean isModal() { return true; }
        @Override
        public boolean canCancel() { return false; }
      };
      new ProgressDialog(m_panel.getWindow(), task).start();
    }
  }

  @Override
  public boolean isEnabled() {
    if (AppEnvironment.isTaskRunning()) {
      return false;
    }

    // The return inside the loop means only the first selected source file decides. If there are
    // two files and the first is read-only, the action is disabled.
    for (SelectableObject obj : m_panel.getProjectDataJ().getSelectedOfType(ObjectType.SRC_FILE)) {
      SrcFile sourceFile = (SrcFile) obj;
      FileType type = sourceFile.getFileType();
      return (type != null) && type.supportsLibrary() &&
        sourceFile.isAvailable() && !sourceFile.getAttrs().isReadOnly();
    }
    return false;
  }

  @Override
  public boolean isVisible() {
    return hasHierarchyItems();
  }

  //
  // Private members
  //
  private ProjectDesignWindow m_panel;
}
