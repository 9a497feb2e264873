/*
 * Opens the archive dialog for the current project after making sure the project is open. It is
 * available whenever a project exists and shown only when no design is loaded and the app is not
 * running in the lab environment.
 */
package ui.views.project;

import ui.dlg.project.ArchiveProjectDialog;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

public class ArchiveProjectCommand extends ProjectAwareCommand
{
	public ArchiveProjectCommand( ProjectDesignWindow host ) { super( host ); }

	@Override public boolean isAvailable() { return( owner.hasProject() ); }
	@Override public boolean isVisibleDefault() { 	return( ! hasDesign() && ! AppEnvironment.isVivadoLab() ); }
	@Override public void run() 
	{
		// Ensures the project is open before the dialog reads it; the string passed in names the
		// action that needs it.
		getProjectView().ensureProjectOpen( "Archive Project" );
		new ArchiveProjectDialog( projectView ).showCentered(); 
	}

	@Override public String getHandlerName() { return "ArchiveProject"; }
}
