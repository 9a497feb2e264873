package ui.views.commands.window.debug;

import ui.data.labtools.DeviceUtils;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;
import ui.views.workspace.HardwareViewManager;

/**
 * Shows the PCIe debugger view of the link selected in the window, creating it on first use.
 */
public class PcieDebuggerWindowCommand extends ShowViewCommand {

  public PcieDebuggerWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.PCIE);
  }

  @Override
  protected boolean canCreateView() {
    return DeviceUtils.getPcieDevice(projectView) != null;
  }

  @Override
  protected void createView() {
    ((HardwareViewManager) projectView.getDesignPanel()).addPcieView(DeviceUtils.getPcieDevice(projectView));
  }

  @Override
  public String getHandlerName() {
    return "PcieDebuggerWindow";
  }
}
