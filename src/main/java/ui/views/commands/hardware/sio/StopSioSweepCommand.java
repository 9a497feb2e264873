/*
 * Splits the selected items into scan and sweep lists, sends both lists to the hardware stop
 * commands, and then clears the scanning flag of the scans view.
 */
package ui.views.commands.hardware.sio;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.ScanList;
import ui.data.labtools.sio.SweepList;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.project.ProjectAwareCommand;

/**
 * Stops the selected serial I/O scans and sweeps.
 */
public class StopSioSweepCommand extends ProjectAwareCommand {

  public StopSioSweepCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return HardwareSioUtils.hasSioScan(projectView.getProjectDataJ()) || HardwareSioUtils.hasSioSweep(projectView.getProjectDataJ());
  }

  @Override
  public String getHandlerName() {
    return "StopSioSweepOrScan";
  }

  @Override
  protected void run() {
    // Both lists are built and sent even when empty, so a selection holding only sweeps still
    // calls stopScans with no scans.
    ScanList scans = new ScanList();
    SweepList sweeps = new SweepList();
    for (SelectableObject object : getItems()) {
      if (object instanceof HwSweep) {
        sweeps.add((HwSweep) object);
      } else if (object instanceof HwScan) {
        scans.add((HwScan) object);
      }
    }
    HwCommands.stopScans(scans);
    HwCommands.stopSweeps(sweeps);
    // Cleared after both stop calls, whatever the selection contained, including none.
    projectView.getHardwareSioScansView().setScanning(false);
  }
}
