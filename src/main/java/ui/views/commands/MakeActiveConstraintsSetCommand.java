package ui.views.commands;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Makes the selected constraints set the active one of the project.
 */
public class MakeActiveConstraintsSetCommand extends ProjectAwareCommand {

  public MakeActiveConstraintsSetCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the selected constraints set, or null
   */
  private FileSet getSelectedSet() {
    SelectableObject object = projectView.getProjectDataJ().getSelectedObject();
    if (object instanceof FileSet && ((FileSet) object).getFileSetType().isConstrsSet()) {
      return (FileSet) object;
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    return getSelectedSet() != null;
  }

  @Override
  public String getHandlerName() {
    return "MakeActiveConstraintsSet";
  }

  @Override
  protected void run() {
    FileSet set = getSelectedSet();
    if (set != null) {
      // The braces keep a set name with special characters as one Tcl word.
      TclCommandManager.getInstance().evalAndPrint("current_fileset -constrset [get_filesets {" + set.getName() + "}]");
    }
  }
}
