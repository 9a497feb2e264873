/*
 * Creates a testbench for a selected out-of-context subdesign. The command is available only while
 * such a design is selected and the project has a simulation set; run checks both again before
 * passing the design and the first simulation set to DesignActions.
 */
package ui.views.commands;

import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Creates a testbench for the selected out-of-context design in the first simulation set of the
 * project.
 */
public class CreateTestbenchCommand extends ProjectAwareCommand {

  public CreateTestbenchCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the selected out-of-context design, or null
   */
  private SrcFile getSelectedDesign() {
    SelectableObject object = projectView.getProjectDataJ().getSelectedObject();
    // Any other selection, a plain source file included, yields null, which makes the command
    // unavailable.
    if (object instanceof SrcFile && ((SrcFile) object).isOocSubdesign()) {
      return (SrcFile) object;
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    return getSelectedDesign() != null && !project.getDesigns().getSimFileSets().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "CreateTestbench";
  }

  @Override
  protected void run() {
    SrcFile design = getSelectedDesign();
    ArrayList<FileSet> simSets = project.getDesigns().getSimFileSets();
    // Checked again because the selection or the sets may have changed since isAvailable; a
    // read-only project also stops here.
    if (design == null || simSets.isEmpty() || !projectView.checkReadOnlyProject()) {
      return;
    }
    // Only the set at index 0 receives the testbench; with two simulation sets the second is never
    // used.
    DesignActions.createTestbench(project, design, simSets.get(0));
  }
}
