package ui.frmwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.views.designs.MainViewManager;

/**
 * Runs Tcl commands from script files through a dialog, one batch at a time. The next batch is
 * dispatched only from the finish task of the previous one.
 */
public class ScriptFileRunner
{
	private ArrayList<File> pendingFiles = new ArrayList<File>();
	private BufferedReader reader;
	private MainViewManager viewManager;
	private boolean aborted;
	private boolean exitSent;

	public ScriptFileRunner( final MainViewManager viewManager,
	                    final ArrayList<String> fileList)
	{
		super();
      this.viewManager = viewManager;
		// Paths that do not exist are skipped without notice.
		for(String path : fileList){
			File file =  new File(path);
			if (file.exists()){
				pendingFiles.add(file);
			}
		}

		if (!pendingFiles.isEmpty()){
			// Deferred to the event thread, so the constructor returns before the first batch
			// runs.
			SwingUtilities.invokeLater(() -> {
				if(AppEnvironment.isExitRequested()){
					return;
				}
				dispatchNextScript();
			});
		}

      if (AppEnvironment.isInteractive()) {
         for (int i = 0; i < 100; i++)
            TclCommandManager.getInstance().adjustBusy(true);
      }
	}

	private void dispatchNextScript()
	{
		String tclCommand = "";
		if( !aborted ){
         StringBuilder stringBuilder = new StringBuilder();
         String line = readCommand();
         // Blank lines never reach here, so this gathers every remaining command up to end of
         // input. The only early stop is a line with both set_param and "gui.".
         while (line != null && !line.isEmpty()) {
            if (stringBuilder.length() > 0) stringBuilder.append("\n");
            stringBuilder.append(line);
            // try to confine multiline set_param with multiple "\n" to one script run
            if (line.contains("set_param") && line.contains("gui.")) {
               break;
            }
            line = readCommand();
         }
         tclCommand = stringBuilder.toString();
		}
		else{
			// After a failed command, exit with an error status instead of
			// reading further commands from the input files.
			if( AppEnvironment.isShuttingDown() || exitSent ){
				return;
			}
			tclCommand = "exit -1";
		}
		tclCommand = tclCommand.trim();

		// An empty batch means all files are consumed. Exit is sent once, and not at all while
		// shutting down.
		if( tclCommand.isEmpty() ){
			if( AppEnvironment.isShuttingDown() || exitSent ){
				return;
			}
			tclCommand = "exit";
		}

		Runnable dialogFinishTask = new Runnable(){
			@Override
			public void run()
			{
				AppWindow project = GuiActions.getCurrentProject();

				// Any status other than done marks the run aborted. The next dispatch then sends
				// "exit -1".
				if( TclCommandManager.getLastTask().getState() != TaskStatus.STATUS_DONE ){
					AppEnvironment.setPendingStatus( -1 );
					aborted = true;
				}

				// if script runner has already requested to exit or terminate 
				// application, GUI requests should not be processed. 
				if( AppEnvironment.isExitRequested() || AppEnvironment.isTerminating() || viewManager.isClosed() ){
					return;
				}

				// Process the requests issued by previous command
				GuiActions.applyGuiRequest( project != null && project.getDesignView() != null ? project.getDesignView() : viewManager, true );

				// Re-checked on a later event-thread turn, because exit or close may happen while
				// GUI requests are applied.
				SwingUtilities.invokeLater( new Runnable(){
					@Override
					public void run()
					{
						if (AppEnvironment.isExitRequested() || AppEnvironment.isTerminating() || viewManager.isClosed() ){
							return;
						}
						dispatchNextScript();
					}
				});
			}
		};
		
		// When closed or terminating, no command runs and no finish task fires, so dispatching
		// stops here.
		if( !viewManager.isClosed() && !AppEnvironment.isTerminating() ){
			// Matches both "exit -1" and "puts x; exit", so the runner never sends a second exit.
			if (tclCommand.startsWith("exit") || tclCommand.endsWith("exit")) {
				exitSent = true;
			}
			TclCommandManager.getInstance().runInDialog( viewManager.getParentComponent(), 
			                                             tclCommand, 
			                                             dialogFinishTask );
		}
	}
	
	/**
	 * Returns the next non-empty line across all files in order, opening the next file when one
	 * ends. It returns null only when every file is exhausted. Files that cannot be opened are
	 * skipped.
	 */
	private String readNextLine()
	{
		String result = null;

		while (result == null && (reader != null || pendingFiles.isEmpty() == false) ) {
			if (reader == null) {
				try {
					File file = pendingFiles.get(0);
					// remove file from list before reading them
					pendingFiles.remove(0);
					reader = new BufferedReader(new FileReader(file));
				}
				catch (FileNotFoundException e){}
			}

			if (reader != null) {
				try {
					result = reader.readLine();
				}
				catch (IOException e) {}
			}

			if (result == null && reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {}
				reader = null;	
			}
			if (result != null && result.isEmpty()) {
				result = null;
			}
		}
      
      return result;
	}

   // Some Tcl commands span several lines;
   // need to make sure that 1 Tcl command is all there is in a call to Tcl
   // Return null if at EOF
   private String readCommand() {
      String result = null;
      String line;
      while ((line = readNextLine()) != null) {
         if (line.isEmpty()) continue;

         if (result == null)
            result = line;
         else
            result += "\n" + line;

         // Check if we have read a full command
         if(tcltasksi.task_manager_isTclCommandComplete(result+"\n"))
            break;
      }
      return result;
   }
}
