/*
 * Opens the CreateBlockDesignDialog for an RTL project. It is visible only outside system view
 * mode and the lab environment, and only when the frame's project exists, is not diskless and is
 * not IP-only. run stops if the read-only check fails.
 */
package ui.views.commands;

import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.CreateBlockDesignDialog;

public class CreateBlockDesignCommand extends ProjectAwareCommand {

  public CreateBlockDesignCommand(ProjectDesignWindow window) {
    super(window);
  }
  
  @Override
  protected boolean isAvailable() {
    // Enabled for RTL designs; isVisibleDefault repeats this test alongside its other conditions.
    return projectView.getProject().isRtlDesign();
  }

  @Override
  public String getHandlerName() {
    return "CreateBlockDesign";
  }
  
  @Override
  public boolean isVisibleDefault() {
    // The project is read from the frame rather than the view, and a missing project counts as not
    // project-based.
    ProjectManager project = frame.getProject();
    boolean projectBased = ((project != null) && !project.isDiskless() && !project.isIpOnlyProject());
    return !AppEnvironment.isSystemViewMode() && projectBased 
           && projectView.getProject().isRtlDesign() && !AppEnvironment.isVivadoLab();
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    CreateBlockDesignDialog projectDialog = new CreateBlockDesignDialog(projectView.getWindow(), projectView.getHost2().getConsoleFrame());
    projectDialog.showCentered();
  }

}
