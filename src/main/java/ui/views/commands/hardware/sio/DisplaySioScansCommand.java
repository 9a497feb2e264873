/*
 * Enabled only when the project data reports a serial I/O scan; running it opens the scan plot
 * chooser for the project view.
 */
package ui.views.commands.hardware.sio;

import ui.dlg.gtprops.OpenScanPlotsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the dialog that chooses the serial I/O scans whose plots are displayed.
 */
public class DisplaySioScansCommand extends ProjectAwareCommand {

  public DisplaySioScansCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    // This check looks at the whole project data, not at the current selection.
    return HardwareSioUtils.hasSioScan(projectView.getProjectDataJ());
  }

  @Override
  public String getHandlerName() {
    return "DisplaySioScans";
  }

  @Override
  protected void run() {
    new OpenScanPlotsDialog(projectView).showCentered();
  }
}
