package ui.views.commands.design;

import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignOpener;
import ui.views.designs.DesignStage;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the synthesized or the implemented design ahead, in the background, so that it is loaded
 * when the user turns to it. Without a stage, the furthest design the runs have made is opened.
 */
public class DesignAheadCommand extends ProjectAwareCommand {

  /**
   * The design opened ahead.
   */
  public enum Stage {
    SYNTHESIS,
    IMPLEMENTATION
  }

  /**
   * null picks the furthest design that the runs have made.
   */
  private Stage stage;

  public DesignAheadCommand(ProjectDesignWindow window) {
    this(window, null);
  }

  public DesignAheadCommand(ProjectDesignWindow window, Stage stage) {
    super(window);
    this.stage = stage;
  }

  private boolean isImplemented() {
    return project.getPrimaryRun() != null && project.getPrimaryRun().isComplete();
  }

  private boolean isSynthesized() {
    return project.isSecondaryRunDone();
  }

  /**
   * @return the stage whose design is opened, or null when none can be
   */
  private DesignStage getDesignStage() {
    Stage picked = stage;
    if (picked == null) {
      picked = isImplemented() ? Stage.IMPLEMENTATION : (isSynthesized() ? Stage.SYNTHESIS : null);
    }
    if (picked == Stage.IMPLEMENTATION && isImplemented()) {
      return DesignStage.RESULTS_ANALYSIS;
    }
    if (picked == Stage.SYNTHESIS && isSynthesized()) {
      return DesignStage.NETLIST_PLANNING;
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    DesignStage designStage = (project != null) ? getDesignStage() : null;
    return designStage != null && !getTopView().isStageOpen(designStage);
  }

  @Override
  public String getHandlerName() {
    return "DesignAhead";
  }

  @Override
  protected void run() {
    DesignStage designStage = getDesignStage();
    if (designStage != null) {
      // Opened without a progress dialog, so the user keeps working meanwhile.
      new DesignOpener(getTopView(), designStage, null, false);
    }
  }
}
