/*
 * Opens a BitstreamConfigDialog for a floorplan view. It is visible when the view has project
 * data, and it reports itself as excluded.
 */
package ui.views.commands;

import ui.data.device.support.DeviceSupport;
import ui.views.FloorplanView;
import ui.views.packagetree.BitstreamConfigDialog;

public class ConfigureBitstreamCommand extends ProjectCommand {

  private BitstreamConfigDialog bitstreamDialog;

  public ConfigureBitstreamCommand(FloorplanView floorplanView) {
    super(floorplanView);
  }

  @Override
  protected void run() {
    // A new dialog is built on every run; the cast relies on the view given to the constructor
    // being a FloorplanView.
    bitstreamDialog = new BitstreamConfigDialog((FloorplanView) projectView);
    if (!bitstreamDialog.isVisible()) {
      bitstreamDialog.showCentered();
    }
  }

  @Override
  public boolean isAvailable() {
    // Enabled only for device architectures that DeviceSupport reports as supported.
    return DeviceSupport.isSupportedArch(projectView.getProjectBase().getArchitecture());
  }

  @Override
  protected boolean isExcluded() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return projectView.hasProjectData();
  }

  @Override
  public String getHandlerName() {
    return "ConfigureBitstream";
  }
}
