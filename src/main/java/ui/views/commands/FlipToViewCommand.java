package ui.views.commands;

import java.util.Collection;

import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;

/**
 * Flipping the main window to the open design of a stage.
 */
public class FlipToViewCommand {

  /**
   * @param context the main window
   * @param stage the stage
   * @return true when the stage has an open design window to flip to
   */
  public static boolean hasFlipTargets(MainViewManager context, DesignStage stage) {
    if (context == null) {
      return false;
    }
    ModeView mode = context.getModeView(stage);
    if (mode == null) {
      return false;
    }
    Collection windows = mode.getViews();
    return windows != null && !windows.isEmpty();
  }
}
