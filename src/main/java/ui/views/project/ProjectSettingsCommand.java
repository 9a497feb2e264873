/*
 * Shows one project settings dialog per project, kept in a static map so that running the command
 * again reuses an existing dialog instead of building a new one. run creates the dialog if it is
 * missing, shows it or brings it to the front, and then selects the page given at construction,
 * General by default. removeSettingsDialog drops a project's entry from the map.
 */
package ui.views.project;

import java.util.HashMap;

import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.frmwork.cmd.Command;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;

public class ProjectSettingsCommand extends ProjectAwareCommand
{
	/**
	 * Shared by all instances and keyed by project; entries remain until removeSettingsDialog is
	 * called.
	 */
	public static HashMap<ProjectManager, ProjectSettingsDialog> settingsDialogs = new HashMap<>();

	/**
	 * Selected each time the dialog is shown; a null page skips the selection.
	 */
	private String pageName = "General";

	public ProjectSettingsCommand( ProjectDesignWindow host, String pageName )
	{
		this( host );
		this.pageName = pageName;
	}

	public ProjectSettingsCommand( ProjectDesignWindow host )
	{
		super( host );
	}
	
	@Override protected boolean isAvailable() { return( projectView.hasProject() && !AppEnvironment.isGuiBusy() ); }
	/**
	 * The Synthesis and Elaboration pages are shown only for RTL designs; every other page ignores
	 * that test.
	 */
	@Override public boolean isVisibleDefault() { return( !hasDesign() && !project.isPinPlanning() && !AppEnvironment.isVivadoLab() && ( pageName == null || !pageName.equals("Synthesis") || project.isRtlDesign() ) && ( pageName == null || !pageName.equals("Elaboration") || project.isRtlDesign() ) ); }
	@Override public boolean isAllowed() { return false; }
	/**
	 * Runs the command only when it is executable; the arguments are not used.
	 */
	@Override public void executeFor( Command obj, DesignStage stage ) { if ( isExecutable() ) { execute(); } }

	@Override
	protected void run()
	{
		// Only the Simulation page is blocked while a task is running, and only if warnIfBusy
		// returns true.
		if( AppEnvironment.isTaskRunning() &&
		    StringUtils2.isNotEmpty( pageName ) && pageName.equals( "Simulation" ) &&
		    AppEnvironment.warnIfBusy( frame ) )
		{
			return;
		}

		// The lookup runs before ensureSettingsDialog, so a null here means the dialog is being
		// created on this run.
		ProjectSettingsDialog dialog = settingsDialogs.get( project );

		ensureSettingsDialog();

		// A new dialog is shown centered, a visible one is brought to the front, and a hidden one
		// is shown again.
		if( dialog == null ) { settingsDialogs.get( project ).showCentered(); }
		else if( dialog.isVisible() ) { dialog.toFront(); }
		else { dialog.showCentered(); }
		
		if( pageName != null )
		{
			settingsDialogs.get( project ).selectPage( pageName );
		}
	}

	@Override public String getHandlerName() { return "ProjectSettingsCmdHandler"; }

	public ProjectSettingsDialog getSettingsDialog() { return settingsDialogs.get( project ); }
	public static void removeSettingsDialog( ProjectManager project ) { settingsDialogs.remove( project ); }

	private void ensureSettingsDialog()
	{
		if( ! settingsDialogs.containsKey( project ) ) 
		{ 
			settingsDialogs.put( project, new ProjectSettingsDialog( projectView.getSplitView(), project ) ); 
		}
	}
}
