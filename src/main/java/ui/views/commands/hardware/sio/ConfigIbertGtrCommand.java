package ui.views.commands.hardware.sio;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.dlg.gtprops.IbertGtrConfigDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the IBERT GTR configuration dialog for the selected hardware device.
 */
public class ConfigIbertGtrCommand extends ProjectAwareCommand {

  public ConfigIbertGtrCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return DeviceUtils.getSelectedDevice(projectView) != null;
  }

  @Override
  public String getHandlerName() {
    return "ConfigIbertGtr";
  }

  @Override
  protected void run() {
    // The selection is read again, since it may have changed since the availability check.
    HwDevice device = DeviceUtils.getSelectedDevice(projectView);
    if (device != null) {
      new IbertGtrConfigDialog(projectView, device).showCentered();
    }
  }
}
