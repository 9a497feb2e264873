/*
 * Lets the user pick a Tcl script and sources it through TclCommandManager in a dialog. run defers
 * the file chooser to the Swing event thread with invokeLater. The chosen path is wrapped in a
 * one-element list and passed to executeScripts, which other callers can also call directly with
 * several scripts.
 */
package ui.views.commands;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.views.PlanaheadTab;

/**
 * Executes the run script command
 */
public class RunScriptCommand extends CommandHandler
{
  public RunScriptCommand(PlanaheadTab view)
  {
    super(view);
  }

  public boolean isAvailable()
  {
    return true;
  }

  public void run()
  {
    SwingUtilities.invokeLater(()->chooseAndRun());
  }

  public void runScriptFile(String scriptFile)
  {
    // A null path runs nothing.
    if (scriptFile != null)
    {
      ArrayList<String> scriptList = new ArrayList<String>();
      scriptList.add(scriptFile);
      executeScripts(scriptList);
    }
  }

  public void executeScripts(ArrayList<String> scripts)
  {
    // source the specified files in a dialog
    TclCommandManager tclCommandMgr = TclCommandManager.getInstance();
    tclCommandMgr.sourceFilesInDialog(view.getWindow(), scripts, null);
  }

  public static String resolveScriptPath(String name)
  {
    // name must not be null. An empty name returns an empty string without touching the file
    // system.
    if (name.isEmpty()) return "";

    File currentDir = new File(AppEnvironment.getUserDir());
    currentDir = FileUtils3.normalize(currentDir, true);
    String resolvedPath = FileUtils3.resolvePath(currentDir, name);

    // A name that resolves to a missing file also gives an empty string, so callers get either an
    // existing path or "".
    return (new File(resolvedPath).exists() ? resolvedPath : "");
  }

  public String getHandlerName()
  {
    return "RunScript";
  }

  /**
   * Chooses a script file and runs it. This method only runs in the UI thread.
   */
  private void chooseAndRun()
  {
    String[] exts = new String[]{"tcl"};
    String scriptFile = FileDialogs.selectFileByExtensions(view.getWindow(), "Run Script", exts, "Tcl Files", false);
    runScriptFile(scriptFile);
  }
}
