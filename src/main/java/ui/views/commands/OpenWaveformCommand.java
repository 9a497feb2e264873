/*
 * Lets the user pick one .wdb file in a file chooser and hands its path to the Tcl command
 * manager's evalAndPrint as an open_wave_database command. The command is available at all times,
 * with or without a loaded design.
 */
package ui.views.commands;

import ui.TclCommandManager;
import ui.dlg.chooser.FileDialogs;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens a waveform database file, chosen by the user, with the open_wave_database Tcl command.
 */
public class OpenWaveformCommand extends ProjectAwareCommand {

  private static final String TITLE = "Open Waveform Database";

  public OpenWaveformCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "OpenWaveform";
  }

  @Override
  protected void run() {
    String file = FileDialogs.selectFileWithFilter(frame, TITLE, new String[] { "wdb" }, "Waveform Database Files (*.wdb)",
        FileDialogs.getStartDirectory(), false);
    // A cancelled chooser opens nothing.
    if (file != null) {
      // Braces quote the path as one Tcl word, so spaces in the file name do not split it.
      TclCommandManager.getInstance().evalAndPrint("open_wave_database {" + file + "}");
    }
  }
}
