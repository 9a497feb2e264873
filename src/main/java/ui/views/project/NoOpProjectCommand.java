/*
 * Base for project commands that do nothing: they are never available, never visible by default,
 * and their run is empty.
 */
package ui.views.project;

import ui.views.ProjectDesignWindow;

public abstract class NoOpProjectCommand extends ProjectAwareCommand
{
	public  NoOpProjectCommand( ProjectDesignWindow host )
	{
		super( host );
	}

	@Override public boolean isAvailable() { return false; }
	@Override public void run() { }
	@Override public boolean isVisibleDefault() { return false; } 

}
