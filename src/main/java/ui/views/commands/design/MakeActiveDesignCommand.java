package ui.views.commands.design;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.design.FileSet;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Makes the part and the constraints set of the window's design the active ones of the project.
 */
public class MakeActiveDesignCommand extends ProjectAwareCommand {

  public MakeActiveDesignCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    Design design = projectView.getProjectBase();
    return design != null && !design.isEmpty() && design.getActiveConstraintSet() != null;
  }

  @Override
  public String getHandlerName() {
    return "MakeActiveDesign";
  }

  @Override
  protected void run() {
    Design design = projectView.getProjectBase();
    FileSet constraints = design.getActiveConstraintSet();
    ProjectCommands.setPart(project, design.getPart());
    // The braces keep a set name with special characters as one Tcl word.
    TclCommandManager.getInstance().evalAndPrint("current_fileset -constrset [get_filesets {" + constraints.getName() + "}]");
  }
}
