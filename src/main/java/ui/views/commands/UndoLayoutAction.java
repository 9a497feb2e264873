/*
 * Undoes layout changes through the view's DockingManager and is enabled only when a layout
 * manager exists and it can undo. run turns off the use of frame bounds and frame state before
 * undoing.
 */
package ui.views.commands;

import com.jidesoft.docking.DockingManager;

import ui.frmwork.cmd.CommandHandler;
import ui.views.PlanaheadTab;

/**
 * Action to undo the last-executed layout action.
 */
public class UndoLayoutAction extends CommandHandler
{
	public UndoLayoutAction(PlanaheadTab view)
	{
		super(view);
	}

    public boolean isAvailable() {
        return (view.getLayoutManager() != null && view.getLayoutManager().getUndoManager().canUndo());
    }

    protected void run()
    { 
        DockingManager dockingManager = view.getLayoutManager();
        dockingManager.setUseFrameBounds(false);
        dockingManager.setUseFrameState(false);
        dockingManager.undo();
        // A second undo follows whenever more history remains, so one command can step back twice.
        if(dockingManager.getUndoManager().canUndo())
            dockingManager.undo();
    }

	public String getHandlerName()
	{
        return "UndoLayout";
    }
}
