/*
 * Takes the selected object from the project data and keeps it only when it is a file set of the
 * simulation sources type. It then hands that set's name to the project command that sets the
 * active simulation set.
 */
package ui.views.commands;

import ui.bdcmd.ProjectCommands;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Makes the selected simulation set the active one of the project.
 */
public class MakeActiveSimulationSetCommand extends ProjectAwareCommand {

  public MakeActiveSimulationSetCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the selected simulation set, or null
   */
  private FileSet getSelectedSet() {
    SelectableObject object = projectView.getProjectDataJ().getSelectedObject();
    if (object instanceof FileSet && ((FileSet) object).getFileSetType().isSimulationSources()) {
      return (FileSet) object;
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    // The command is available only while a simulation set is selected.
    return getSelectedSet() != null;
  }

  @Override
  public String getHandlerName() {
    return "MakeActiveSimulationSet";
  }

  @Override
  protected void run() {
    FileSet set = getSelectedSet();
    // The selection is read again at run time; if it is no longer a simulation set, nothing
    // changes.
    if (set != null) {
      ProjectCommands.setActiveSimSet(set.getName());
    }
  }
}
