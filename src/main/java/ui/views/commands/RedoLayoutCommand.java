/*
 * Redoes the last undone docking-layout change of the view's layout manager, offered only when a
 * manager exists and its undo manager can redo.
 */
package ui.views.commands;

import com.jidesoft.docking.DockingManager;

import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

public class RedoLayoutCommand extends CommandHandler {

	public RedoLayoutCommand(PlanaheadTab view) {
		super(view);
	}

	@Override
	public boolean isAvailable() {
		DockingManager dockingManager = view.getLayoutManager();
		return dockingManager != null && dockingManager.getUndoManager().canRedo();
	}

	@Override
	protected void run() {
		DockingManager manager = view.getLayoutManager();
		// Frame bounds and frame state use are turned off before the redo; run relies on the
		// non-null manager that isAvailable checked.
		manager.setUseFrameBounds(false);
		manager.setUseFrameState(false);
		manager.redo();
	}

	@Override
	public String getHandlerName() {
		return "RedoLayout";
	}
}
