package ui.views.commands;

import java.io.File;
import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Imports the selected sources that are referenced from outside the project into the project
 * directory, each into its own file set.
 */
public class ImportSourceCommand extends ProjectAwareCommand {

  public ImportSourceCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the selected files that are not imported yet
   */
  private ArrayList<SrcFile> getRemoteFiles() {
    ArrayList<SrcFile> files = new ArrayList<SrcFile>();
    for (SelectableObject object : getItems()) {
      if (object instanceof SrcFile) {
        SrcFile file = (SrcFile) object;
        if (!file.isImported() && file.getFileSet() != null) {
          files.add(file);
        }
      }
    }
    return files;
  }

  @Override
  protected boolean isAvailable() {
    return !project.isReadOnlyProject() && !getRemoteFiles().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ImportSource";
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    for (SrcFile file : getRemoteFiles()) {
      ArrayList<File> files = new ArrayList<File>();
      files.add(file.getFile());
      DesignActions.importFiles(project, file.getFileSet(), files, true);
    }
  }
}
