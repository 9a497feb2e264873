package ui.views.commands.window.debug;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Gt;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;
import ui.views.workspace.HardwareViewManager;

/**
 * Shows the serial I/O real-time scan plots view of the window, opened for the selected GT.
 */
public class SioRealTimeScansWindowCommand extends ShowViewCommand {

  public SioRealTimeScansWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.HARDWARE_SIO_REAL_TIME_SCAN_PLOTS);
  }

  /**
   * The hardware manager's views open the plots of a selected GT.
   */
  @Override
  protected boolean canCreateView() {
    return projectView.getDesignPanel() instanceof HardwareViewManager && selectedGt() != null;
  }

  @Override
  protected void createView() {
    ((HardwareViewManager) projectView.getDesignPanel()).openRealtimeFile(selectedGt());
  }

  private Gt selectedGt() {
    for (SelectableObject item : getItems()) {
      if (item instanceof Gt) {
        return (Gt) item;
      }
    }
    return null;
  }

  @Override
  public String getHandlerName() {
    return "SioRealTimeScansWindow";
  }
}
