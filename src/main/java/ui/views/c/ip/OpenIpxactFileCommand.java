/*
 * Lets the user pick an XML file, validates it as IP-XACT and opens it in a packager view, or
 * brings forward a view that already shows that file. run asks for the path and checks it, then
 * openFile takes one of two routes. With no project view, it first runs a blocking task that
 * prepares a diskless project and, once that finishes, does the open on the Swing thread. With a
 * project view, it opens at once. Both routes call focusFileInProject before starting
 * OpenIpxactFileTask, so a file that is already open gets its view activated rather than opened a
 * second time.
 */
package ui.views.c.ip;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.data.coregen.MiscCommands;
import ui.data.common.filter.StringList;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.hardware.HwUtils;
import ui.views.messages.MessageDialogBase;
import ui.views.packager.BusDefinitionEditor;
import ui.views.packager.IpPackagerView;
import ui.views.packager.ParameterDefinitionEditor;
import ui.views.simulation.mapping.SimulatorUtils;

public class OpenIpxactFileCommand extends ViewCommand
{
	/**
	 * True when there is no project view at all, because openFile can then create a diskless
	 * project; if a project view exists, it must hold a project.
	 */
	@Override protected boolean isAvailable() { return( getProjectView() == null || getProjectView() != null && getProjectView().getProject() != null ); }
	@Override public boolean isVisibleDefault() 
	{ 
		// Shown only outside the lab and Aym environments, for a loaded project that is not a
		// block design, whose hardware is supported and whose new project is not empty.
		return ( !AppEnvironment.isVivadoLab() && !AppEnvironment.isAymEnabled() && owner != null && owner.hasProject() &&
			!owner.getProject().isBlockDesign() && !HwUtils.isUnsupportedHw( owner.getProject() ) && !SimulatorUtils.isNewProjectEmpty( owner.getConsoleFrame() ) );  
	}
	
	/**
	 * The design-stage overloads always say no, so this command is never offered per design stage.
	 */
	@Override public boolean isAvailable(DesignStage obj) { return false; }
	@Override public boolean canRun(DesignStage obj) { return false; }

	public OpenIpxactFileCommand( PlanAheadTab window ) 
	{
		super( window );
	}


	@Override
	protected void run()
	{ 	
		String path = FileDialogs.selectFileByExtensions( getView().getWindow(), "Select IP-XACT File to Open", new String[] {"xml"}, "IP-XACT XML", false );
		// A cancelled or empty choice returns quietly; a file that fails validation also returns,
		// after validateIpxact has shown its errors.
		if( !StringUtils2.isNotEmpty( path ) || !validateIpxact( path ) ) { return; }
		
		openFile(path);
	}
	
	private void openFile( final String filePath )
	{
		// A null project view means no project is open, so a diskless one must be set up before
		// the file has somewhere to open.
		if ( getProjectView() == null )
		{
			// Open a diskless project and then open the IP-XACT file in it
			Task task = new Task() {
				@Override public String getTitle() { return CommandId.PACKAGER_OPEN_IPXACT_FILE.getDisplayName(true); }
				@Override public String getMessage() { return "Opening IP-XACT file..."; }
				@Override public boolean isCancelable() { return false; }
				@Override public boolean isBlocking() { return true; }
				@Override public boolean isDismissable() { return true; }
				@Override public void onFinished( int status )
				{
					// onFinished may not run on the Swing thread, so the view lookup and dialog
					// work are posted to the event queue.
					SwingUtilities.invokeLater( () -> {
						// The command may have no project view yet, so it uses the design that
						// became active after the diskless project check.
						if ( projectView == null ) { projectView = PlanAhead.getInstance().getActiveDesign(); }
						if ( focusFileInProject( project, new File( filePath ) ) )
							return;

						ProgressDialog progressDialog = new ProgressDialog( frame.getFrame(), new OpenIpxactFileTask( projectView, filePath ) );
						progressDialog.start();
					} );
				}
				
				// Runs inside the progress dialog and only makes sure a diskless project exists;
				// the file itself is opened later in onFinished.
				@Override public void doWork() { ProjectManager.disklessProjectCheck(); };
			};
			
			ProgressDialog progressDialog = new ProgressDialog( frame.getFrame(), task );
			progressDialog.start();
		}
		else
		{
			
			// If the project is already set up, just open the file
			if ( projectView == null ) { projectView = PlanAhead.getInstance().getActiveDesign(); }
			// Same steps as the diskless branch, but run directly because the project already
			// exists.
			if ( focusFileInProject( project, new File( filePath ) ) )
				return;

			ProgressDialog progressDialog = new ProgressDialog( frame.getFrame(), new OpenIpxactFileTask( projectView, filePath ) );
			progressDialog.start();
		}
	}
	
	@Override public String getHandlerName() { return "OpenIPXACTFile"; }
	
	/**
	 * Searches every design window of every app window for the project and returns true at the
	 * first view whose file equals the given one, after bringing that view forward. Matching uses
	 * File.equals, which compares the path text, so the same file written two different ways is
	 * not matched.
	 */
	public static boolean focusFileInProject( ProjectManager project, File file ) {
		for( AppWindow window : PlanAhead.getInstance().getWindowsFor( project ) ) {
			for( ProjectDesignWindow designView : window.getSplitView().getDesignWindows() ) {
				
				for( DockableView view : designView.getDesignPanel().getAllViews() ) {
					
					File viewFile = null;
					if( view instanceof IpPackagerView ) {
						viewFile = new File( ((IpPackagerView)view).getIpName( false ) );
					}
					else if( view instanceof BusDefinitionEditor ) {
						// A bus definition editor matches on either file: the source path is tried
						// first, and the target path replaces it only when the source differs.
						viewFile = new File( ((BusDefinitionEditor)view).getInterface().getSourceFile().getPath() );
						if (!viewFile.equals(file))
						  viewFile = new File( ((BusDefinitionEditor)view).getInterface().getTargetFile().getPath() );
					}
					else if( view instanceof ParameterDefinitionEditor ) {
						viewFile = new File( ((ParameterDefinitionEditor)view).getDefinition().getPath() );
					}
					
					// Views of other kinds leave viewFile null and are skipped.
					if( viewFile != null && viewFile.equals( file ) ) {
						//Focus if it's not in a selected window
						if( ! window.getDesignView().equals(designView) ) {
							// Switches the split view to the design holding the match when another
							// design is showing.
							window.getSplitView().showDesign( designView );
							if( ! GuiActions.getCurrentProject().equals(window) ) {
								window.getTopLevelAncestor().requestFocusInWindow();
							}
						}

						// Activation runs in every match case, whether or not the design window
						// had to be switched.
						designView.getDesignPanel().activate( view );
						
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Returns the result of the IP-XACT check; an error dialog appears only when the file is
	 * invalid and the check reported at least one message.
	 */
	public boolean validateIpxact( String path )
	{
		StringList errs = new StringList();
		boolean valid = MiscCommands.isIpxactFileValid( path, errs );
		
		if( !valid && errs.size() > 0 )
		{
			HOptionPane.showTranslated( null, errs.toString(), "Error", JOptionPane.ERROR_MESSAGE );
		}
		
		return valid;
	}
	
	/**
	 * Progress-dialog task that opens one IP-XACT file; the path is fixed when the task is built.
	 */
	public static class OpenIpxactFileTask extends MessageDialogBase
	{
		private final String filePath;

		public OpenIpxactFileTask( ProjectDesignWindow host, String filePath )
		{
			super( host );
			this.filePath = filePath;
		}
		@Override public boolean isDismissable() { return( true ); }
		@Override public String getDialogKey() { return "SHOW_CW_MSG_DIALOG_PACKAGE_IP"; }
		@Override public String getTitle() { return CommandId.PACKAGER_OPEN_IPXACT_FILE.getDisplayName(true); }
		@Override public String getMessage() { return "Opening IP-XACT file..."; }

		@Override
		public void doWork()
		{
			// The base class work runs before the file is opened.
			super.doWork();
			MiscCommands.openIpxactFile( filePath );
		}
	}
}
