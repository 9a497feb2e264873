package ui.views.commands.design;

import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.designs.DesignSwitcher;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the elaborated (RTL), I/O or synthesized (netlist) design of the project, or shows it when
 * it is open already.
 */
public class OpenDesignCommand extends ProjectAwareCommand {

  /**
   * The kind of design to open.
   */
  public enum Kind {
    RTL(DesignStage.RTL_PLANNING),
    IO(DesignStage.IO_EMPTY_PLANNING),
    NETLIST(DesignStage.NETLIST_PLANNING);

    private final DesignStage stage;

    Kind(DesignStage stage) {
      this.stage = stage;
    }

    /**
     * @return the stage that shows the design
     */
    public DesignStage getStage() {
      return stage;
    }
  }

  private Kind kind;

  public OpenDesignCommand(ProjectDesignWindow window, Kind kind) {
    super(window);
    this.kind = kind;
  }

  @Override
  protected boolean isAvailable() {
    if (project == null) {
      return false;
    }
    switch (kind) {
      case RTL:
        return project.isRtlDesign();
      case IO:
        return project.isPinPlanning();
      default:
        // RTL designs need a finished synthesis run; netlist projects can open at once.
        return !project.isRtlDesign() || project.isSecondaryRunDone();
    }
  }

  @Override
  public String getHandlerName() {
    return "Open" + kind.name() + "Design";
  }

  @Override
  protected void run() {
    if (getTopView().isStageOpen(kind.getStage())) {
      getTopView().showPlan(kind.getStage());
    } else {
      new DesignSwitcher(getTopView()).openDesign(kind.getStage());
    }
  }
}
