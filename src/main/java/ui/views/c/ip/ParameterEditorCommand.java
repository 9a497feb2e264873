/*
 * Opens a parameter definition through one of two pending inputs set before the command runs: an
 * object to open in the design panel's editor, or a file path to open through the packager
 * actions. The parameter takes precedence, and each input is cleared once it has been used, so the
 * command becomes unavailable until a new one is set.
 */
package ui.views.c.ip;

import ui.data.coregen.ParameterDefinition;
import ui.dlg.hacgp.PackagerActions;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ParameterEditorCommand extends ProjectAwareCommand
{
	private String pendingPath = null;
	private ParameterDefinition pendingParameter = null;
	
	public  ParameterEditorCommand( ProjectDesignWindow host )
	{
		super( host );
	}

	public void setPendingPath( String path ) { pendingPath = path; }
	public void setPendingParameter( ParameterDefinition parameter ) { pendingParameter = parameter; }

	@Override
	protected void run()
	{
		if ( pendingParameter == null ) {
			// The path is normalized before opening; if opening throws, the path is cleared, the
			// exception is logged and the method returns.
			if ( pendingPath != null)
				try { PackagerActions.openParameterDefinition(FileUtils3.normalizePath( pendingPath ), true ); }
				catch ( Exception ex) { pendingPath = null; AppEnvironment.logExceptionWithFlag( ex, true ); return; }
			pendingPath = null;
		}
		else 
		{
			// When both inputs are set, only the parameter is used, and the pending path stays for
			// a later run.
			projectView.getDesignPanel().openParameterEditor( pendingParameter );
			pendingParameter = null;
		}
	}
	
	/**
	 * Available while either input is still waiting to be used.
	 */
	@Override protected boolean isAvailable() { return( pendingParameter != null || pendingPath != null ); }
	@Override public String getHandlerName() { return "ParameterEditorHandler"; }
}
