package ui.views.commands.design;

import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.designs.DesignSwitcher;
import ui.views.project.ProjectAwareCommand;

/**
 * Closes the design of a stage, or the design of the current window when no stage is given. The
 * close asks for confirmation and for unsaved changes first.
 */
public class CloseDesignCommand extends ProjectAwareCommand {

  /**
   * The stage whose design is closed; null for the design of the current window.
   */
  private DesignStage stage;

  public CloseDesignCommand(ProjectDesignWindow window) {
    this(window, null);
  }

  public CloseDesignCommand(ProjectDesignWindow window, DesignStage stage) {
    super(window);
    this.stage = stage;
  }

  /**
   * @return the stage whose design is closed
   */
  private DesignStage getStage() {
    return (stage != null) ? stage : getTopView().getActiveStage();
  }

  @Override
  protected boolean isAvailable() {
    DesignStage closing = getStage();
    // The project manager shows the project, not a design: it has no design to close.
    return closing != null && closing != DesignStage.PROJECT_MANAGER && getTopView().isStageOpen(closing);
  }

  @Override
  public boolean isVisibleDefault() {
    return stage == null || getTopView().isStageOpen(stage);
  }

  @Override
  public String getHandlerName() {
    return "CloseDesign";
  }

  @Override
  protected void run() {
    DesignStage closing = getStage();
    if (closing != null) {
      new DesignSwitcher(getTopView()).closeDesign(closing);
    }
  }
}
