/*
 * Narrows the selection to source files marked as imported and passes them to
 * DesignActions.reimportFiles for the project. Availability needs a project that is not read-only
 * and at least one such file. Run calls checkReadOnlyProject again and stops when it returns
 * false.
 */
package ui.views.commands;

import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Imports the selected imported sources again from their original locations.
 */
public class ReimportSourceCommand extends ProjectAwareCommand {

  public ReimportSourceCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the selected files that were imported
   */
  private ArrayList<SrcFile> getImportedFiles() {
    // Non-source items, and sources whose isImported is false, are left out.
    ArrayList<SrcFile> files = new ArrayList<SrcFile>();
    for (SelectableObject object : getItems()) {
      if (object instanceof SrcFile && ((SrcFile) object).isImported()) {
        files.add((SrcFile) object);
      }
    }
    return files;
  }

  @Override
  protected boolean isAvailable() {
    return !project.isReadOnlyProject() && !getImportedFiles().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ReimportSource";
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    DesignActions.reimportFiles(project, getImportedFiles(), false);
  }
}
