package ui.views.commands;

import com.jidesoft.docking.DockingManager;

import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

/**
 * Resets the layout of the tab's docked windows to the default one.
 */
public class ResetLayout extends CommandHandler {

  public ResetLayout(PlanaheadTab view) {
    super(view);
  }

  /**
   * Unavailable when the tab has no docking manager.
   */
  @Override
  public boolean isAvailable() {
    return view.getLayoutManager() != null;
  }

  @Override
  protected void run() {
    DockingManager manager = view.getLayoutManager();
    // As for undo and redo, frame bounds and frame state are not taken from the saved layout.
    manager.setUseFrameBounds(false);
    manager.setUseFrameState(false);
    manager.resetToDefault();
    // The undo history belongs to the layout that was replaced.
    manager.discardAllUndoEdits();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "ResetLayout";
  }
}
