package ui.dlg.project;

import ui.bdcmd.ProjectCommands;
import ui.project.ProjectManager;

/**
 * Imports synthesis projects of other tools.
 */
public final class SynthesisProjectImporter {

  /** The synthesis tools whose project files can be imported. */
  public enum SynthesisTool {
    XST,
    Synplicity
  }

  private SynthesisProjectImporter() {
  }

  /**
   * Imports the project file of the given tool into the project, copying its sources into the
   * project when copySources is set.
   * @return true when the import succeeded
   */
  public static boolean importSynthesisProject(SynthesisTool tool, ProjectManager project, String projectFile,
                                               boolean copySources) {
    ProjectCommands.makeCurrentProject(project);
    switch (tool) {
      case Synplicity:
        return ProjectCommands.importSynplify(projectFile, copySources);
      case XST:
      default:
        return ProjectCommands.importXst(projectFile, copySources);
    }
  }
}
