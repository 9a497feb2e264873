package ui.dlg.project;

import ui.bdcmd.ProjectCommands;
import ui.project.ProjectManager;

/**
 * Imports projects of the older tool.
 */
public final class IseProjectImporter {

  private IseProjectImporter() {
  }

  /**
   * Imports the older tool's project file into the project, copying its sources in.
   * @return true when the import succeeded
   */
  public static boolean importIseProject(ProjectManager projectManager, String projectFile) {
    ProjectCommands.makeCurrentProject(projectManager);
    return ProjectCommands.importXise(projectFile, true);
  }
}
