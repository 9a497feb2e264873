/*
 * Lets the user pick a project file and opens it, with the file filters set by the current
 * environment: lab project files in the lab, Titan files under Titan, Vivado files otherwise. Once
 * a path is chosen, its extension is checked; .tpr and .xpr always open, .lpr opens only in the
 * lab, and any other extension gets an information message instead. It must run on the Swing
 * thread.
 */
package ui.views.project;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.PlanAheadTab;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.project.ProjectNameChooser;
import ui.utils.AppEnvironment;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.swing.HOptionPane;
import ui.views.commands.ViewCommand;

public class OpenProjectCommand extends ViewCommand
{
	private final static String TITLE = "Open Project";

	public OpenProjectCommand( PlanAheadTab host )
	{
		super( host );
	}

	@Override
	public boolean isVisibleDefault()
	{
		return (!isBusy2());
	}

	@Override public boolean isAvailable() { return( true ); }
	@Override public boolean isEdtRequired() { return( true ); }

	@Override
	public void run()
	{
		// A raw list is used; each branch fills it with ExtensionFileFilter objects for the
		// chooser.
		ArrayList filters;
		if ( AppEnvironment.isVivadoLab() ) 
		{
			filters = new ArrayList(1);
		        filters.add(new ExtensionFileFilter(new String[] { "lpr" }, "Vivado Lab Edition Project Files"));
		}
		else if ( AppEnvironment.isBbaEnabled() ) 
		{
			filters = new ArrayList(1);
		        filters.add(new ExtensionFileFilter(new String[] { "xpr" }, "Vivado Project Files"));
		}
		else if ( AppEnvironment.isTitan() )
		{
			filters = new ArrayList(2);
		        filters.add(new ExtensionFileFilter(new String[] { "tpr" }, "Titan Project Files"));
		        String[] extensions = { "tpr" };
		        filters.add(new ExtensionFileFilter(extensions, "Titan Project Files"));
		}
		else
		{
			filters = new ArrayList(2);
		        filters.add(new ExtensionFileFilter(new String[] { "xpr" }, "Vivado Project Files"));
		        String[] extensions = { "xpr" };
		        filters.add(new ExtensionFileFilter(extensions, "Vivado Project Files"));
		}

		// Only the lab gets its own dialog title; all other environments use TITLE.
		String name = (AppEnvironment.isVivadoLab() == true ? "Open Vivado Lab Edition Project" : TITLE );
		// The chooser starts from the default project name.
		String path = FileDialogs.selectFileWithFilters(frame, name, filters, ProjectNameChooser.getDefaultProjectName(), false);
		// A null path means the user cancelled.
		if ( path == null ) return;
		// The extension check ignores case, so a file named with upper-case letters such as .XPR
		// also opens.
		if ( path.toLowerCase().endsWith(".tpr") )
		{
		       openProjectNoList( path );
		}
		else if ( path.toLowerCase().endsWith(".xpr") ) 
		{ 
		       openProjectNoList( path );
		}
		else if ( AppEnvironment.isVivadoLab() && path.toLowerCase().endsWith(".lpr")) 
		{
			openProjectNoList( path );
		}
		else 
		{
		        // Reached for unknown extensions, and also for .lpr outside the lab.
		        String msg = "Unable to open the file '" + path + "' as a project.";
		        String title = "Unsupported Project File Type";
		        HOptionPane.showTranslated(owner.getWindow(), msg, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	
	private void openProjectNoList( String path ) {
		owner.openProjectNoList(path);
	}

	@Override
	public String getHandlerName()
	{
		return "OpenProjectCommandHandler";
	}
}
