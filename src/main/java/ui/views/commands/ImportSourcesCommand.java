/*
 * Passes the whole project to the default source import of the design actions, when a project is
 * open and writable.
 */
package ui.views.commands;

import ui.bdcmd.DesignActions;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Imports every source of the project, testbenches included, into the project directory.
 */
public class ImportSourcesCommand extends ProjectAwareCommand {

  public ImportSourcesCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    // A null project or a read-only project makes the command unavailable, so run is reached only
    // with a writable project.
    return project != null && !project.isReadOnlyProject();
  }

  @Override
  public String getHandlerName() {
    return "ImportAllSources";
  }

  @Override
  public void run() {
    DesignActions.importSourcesDefault(project);
  }
}
