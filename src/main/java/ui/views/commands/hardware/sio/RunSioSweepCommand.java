/*
 * Available when the project has any scan or sweep. Running it refuses to start while a scan is in
 * progress; otherwise it marks the scans view as scanning and runs each selected sweep or scan.
 */
package ui.views.commands.hardware.sio;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.project.ProjectAwareCommand;

/**
 * Runs the selected serial I/O scans and sweeps.
 */
public class RunSioSweepCommand extends ProjectAwareCommand {

  public RunSioSweepCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return HardwareSioUtils.hasSioScan(projectView.getProjectDataJ()) || HardwareSioUtils.hasSioSweep(projectView.getProjectDataJ());
  }

  @Override
  public String getHandlerName() {
    return "RunSioSweepOrScan";
  }

  @Override
  protected void run() {
    // Only one scan runs at a time.
    if (FilterSettings.isScanInProgress()) {
      HardwareSioUtils.showScanInProgressWarning(projectView);
      return;
    }
    // The view is flagged before the runs are issued; StopSioSweepCommand clears this flag.
    projectView.getHardwareSioScansView().setScanning(true);
    for (SelectableObject object : getItems()) {
      // HwSweep is tested first, so an object of both types runs as a sweep; other object types
      // are ignored.
      if (object instanceof HwSweep) {
        HwCommands.runSweep((HwSweep) object);
      } else if (object instanceof HwScan) {
        HwCommands.runScan((HwScan) object);
      }
    }
  }
}
