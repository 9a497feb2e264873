package ui.views.commands.hardware.sio;

import ui.data.SelectableObject;
import ui.data.labtools.sio.HwScan;
import ui.views.ProjectDesignWindow;
import ui.views.actions.sio.ScanDataWriter;
import ui.views.project.ProjectAwareCommand;

/**
 * Writes the data of the selected serial I/O scan to a CSV file chosen by the user.
 */
public class WriteSioScanCommand extends ProjectAwareCommand {

  public WriteSioScanCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the first selected scan, or null
   */
  private HwScan getSelectedScan() {
    for (SelectableObject object : getItems()) {
      if (object instanceof HwScan) {
        return (HwScan) object;
      }
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    return getSelectedScan() != null;
  }

  @Override
  public String getHandlerName() {
    return "WriteSioScan";
  }

  @Override
  protected void run() {
    ScanDataWriter writer = new ScanDataWriter(projectView, getSelectedScan());
    if (writer.isExecutable()) {
      writer.execute();
    }
  }
}
