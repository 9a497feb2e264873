/*
 * Lets the user pick a new file type for the selected source files and applies it through
 * FileTypeChanger. The dialog opens preset to the type of the first selected source file. The
 * action is enabled only when no task is running, the project is not read-only, and the first
 * selected source file's type can be changed.
 */
package ui.views.fileset;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.design.SetTypeDialog;
import ui.dlg.sourcefiles.FileTypeChanger;
import ui.frmwork.CommandId;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

/**
 * Changes the type of the selected source files.
 */
public class SetSourceTypeAction extends SourceTreeAction {

  public SetSourceTypeAction(ProjectDesignWindow panel) {
    super(panel, CommandId.SET_SRC_TYPE.getKey());
    m_panel = panel;
    putValue(Action.NAME, CommandId.SET_SRC_TYPE.getLabel());
    putValue(Action.SHORT_DESCRIPTION, CommandId.SET_SRC_TYPE.getLabel());
    putValue(Action.LONG_DESCRIPTION, CommandId.SET_SRC_TYPE.getDescription());
  }

   /**
   * Performs the action using null super calls.
   */
  public void performAction() {
    actionPerformed(null);
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    SelectionModel2 filter = getSelection();
    if (filter == null) {
      return;
    }

    if (!m_panel.checkReadOnlyProject()) {
      return;
    }

    ArrayList<SrcFile> srcFiles = new ArrayList<SrcFile>();
    // Holds the type of the first selected source file, used to preset the dialog even when the
    // selected files have different types.
    FileType fileType = null;
    for (SelectableObject obj : filter.getSelectedObjects()) {
      if (obj.getObjectType() == ObjectType.SRC_FILE) {
        assert (obj instanceof SrcFile);
        SrcFile sourceFile = (SrcFile) obj;
        srcFiles.add(sourceFile);
        if (fileType == null) {
          fileType = sourceFile.getFileType();
        }
      }
    }

    // With no source file in the selection there is no type to preset, so no dialog is shown.
    if (fileType == null) {
      return;
    }

    SetTypeDialog dlg = new SetTypeDialog(getPanel(), fileType.name());
    dlg.showCentered();

    if (dlg.isFinished()) {
      // The chosen type is applied to every collected source file.
      FileTypeChanger.changeFileType(getPanel().getWindow(),
          getPanel(), srcFiles, dlg.getSelectedType());
    }
  }

  @Override
  public boolean isEnabled() {
    // disabled while a task is running and for read-only projects
    if (!AppEnvironment.isTaskRunning() && !m_panel.getProject().isReadOnlyProject()) {

      // The return inside the loop means only the first selected source file decides. An empty
      // selection falls through to false.
      for (SelectableObject obj : m_panel.getProjectDataJ().getSelectedOfType(ObjectType.SRC_FILE)) {
        SrcFile sourceFile = (SrcFile) obj;
        FileType type = sourceFile.getFileType();
        return type != null && !type.isInternal() &&
          !type.isCompositeType() && (sourceFile.getFileSet() != null) &&
          sourceFile.isAvailable() && !sourceFile.isPhysicalFile() &&
          type.canChangeType();
      }
    }
    return false;
  }

  //
  // Private members
  //
  private ProjectDesignWindow m_panel;
}
