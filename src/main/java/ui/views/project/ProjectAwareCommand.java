package ui.views.project;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;

/**
 * Base for commands bound to a project design window.
 */
public abstract class ProjectAwareCommand extends ViewCommand
{
	public  ProjectAwareCommand( ProjectDesignWindow host )
	{
		super( host );
	}

	/**
	 * Returns the project of the current project view.
	 */
	public ProjectManager getProject( )
	{
		// Callers must have a project view; with assertions off, a null view fails on the next
		// line.
		assert getProjectView() != null;
		return getProjectView().getProject();
	}

	/**
	 * @return true when the command is not offered at all; false unless a subclass says so
	 */
	public boolean isHidden()
	{
		return false;
	}

	protected Collection<? extends SelectableObject> getItems()
	{
		return getView().getDesignContext().getObjects();
	}
}
