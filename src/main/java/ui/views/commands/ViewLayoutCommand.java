/*
 * Applies the layout named by title to the main view manager's current window. It is visible and
 * available only while a project is open. run applies the layout directly. showConfirmDialog wraps
 * the same call in a modal, non-cancelable progress task that uses the title as both its heading
 * and its message.
 */
package ui.views.commands;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;

/**
 * Command that applies a named layout to the current window.
 */
public class ViewLayoutCommand extends ViewCommand
{
	/**
	 * Serves as the layout key given to the window and as the progress task's text.
	 */
	private String title;

	private MainViewManager view;

	public ViewLayoutCommand(MainViewManager view, String title)
	{
		super(view);
		this.view = view;
		this.title = title;
	}

	protected boolean isAvailable()
	{
		return view.isProjectOpen();
	}

	public boolean isVisibleDefault()
	{
		return view.isProjectOpen();
	}

	protected void run()
	{
		applyLayout();
	}

	@Override
	public boolean isAllowed()
	{
		return false;
	}

	private void showConfirmDialog()
	{
		Task task = new Task()
		{

			@Override
			public String getTitle()
			{
				return title;
			}

			@Override
			public String getMessage()
			{
				return title;
			}

			@Override
			public boolean isCancelable()
			{
				return false;
			}

			@Override
			public void runTask()
			{
				applyLayout();
			}

			@Override
			public void taskFinished(int status)
			{
			}

			@Override
			public boolean isModal()
			{
				return true;
			}

			@Override
			public boolean isSilent()
			{
				return false;
			}

		};
		ProgressDialog dlg = new ProgressDialog(owner.getDialogParent(), task);
		dlg.start();

	}

	private void applyLayout()
	{

		ProjectDesignWindow win = view.getCurrentWindow();

		// Window-manager updates are suspended before the key change, the reshow and the undo
		// discard, and resumed only at the end, so every suspend is paired with a resume.
		frame.getConsoleFrame().getWindowManager().suspendUpdates();
		win.setLayoutKey(title);
		view.getWindowManager().showWindow(win);

		// drop the undo history of the previous layout
		frame.getConsoleFrame().getLayoutManager().discardAllUndoEdits();
		frame.getConsoleFrame().getWindowManager().resumeUpdates();
	}

	public String getHandlerName()
	{
		return "ViewLayoutCmd";
	}

}
