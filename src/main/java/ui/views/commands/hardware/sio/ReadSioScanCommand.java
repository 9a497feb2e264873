package ui.views.commands.hardware.sio;

import ui.bdcmd.HwCommands;
import ui.dlg.chooser.FileDialogs;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Reads a serial I/O scan from a CSV file chosen by the user.
 */
public class ReadSioScanCommand extends ProjectAwareCommand {

  private static final String TITLE = "Read Scan Data";

  public ReadSioScanCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public String getHandlerName() {
    return "ReadSioScan";
  }

  @Override
  protected void run() {
    String fileName = FileDialogs.selectFileByExtensions(projectView.getWindow(), TITLE, new String[] { "csv" },
        "Scan Data Files", false);
    // A cancelled chooser reads nothing.
    if (fileName == null || fileName.isEmpty()) {
      return;
    }
    HwCommands.readScan(fileName);
    projectView.getHardwareSioScansView().refresh();
  }
}
