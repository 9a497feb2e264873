package ui.views.commands.design;

import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.project.ProjectAwareCommand;

/**
 * Reloads the open design of a stage, for instance after its sources or run results changed.
 */
public class ReloadDesignCommand extends ProjectAwareCommand {

  private DesignStage stage;

  public ReloadDesignCommand(ProjectDesignWindow window, DesignStage stage) {
    super(window);
    this.stage = stage;
  }

  /**
   * @return the window of the stage's design, or null when the design is not open
   */
  private ProjectDesignWindow getDesignWindow() {
    return getTopView().getPlanView(stage);
  }

  @Override
  protected boolean isAvailable() {
    ProjectDesignWindow window = getDesignWindow();
    return window != null && !window.getProjectBase().isEmpty();
  }

  @Override
  public boolean isVisibleDefault() {
    return getTopView().isStageOpen(stage);
  }

  @Override
  public String getHandlerName() {
    return "ReloadDesign";
  }

  @Override
  protected void run() {
    ProjectDesignWindow window = getDesignWindow();
    if (window != null) {
      window.reloadDesign();
    }
  }
}
