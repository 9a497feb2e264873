/*
 * Platform variant of the hardware export command; it is visible and available only for DSA
 * extensible projects, the opposite of its base class. It inherits the base run checks and output
 * product handling. exportPlatform keeps the same project type test, so for DSA extensible
 * projects it opens HwPlatformExporter with the platformState passed to the constructor.
 */
package ui.views.commands.hardware;

import ui.dlg.project.platformexport.ExportHwPlatformModel;
import ui.dlg.project.platformexport.HwPlatformExporter;
import ui.dlg.project.platformexport.PlatformExportController;
import ui.views.ProjectDesignWindow;

public class ExportPlatformHardwareCmdHandler extends ExportHardwareBaseCmdHandler {

  public ExportPlatformHardwareCmdHandler(ProjectDesignWindow designView, ExportHwPlatformModel.PlatformState platformState) {
    super(designView, platformState);
  }

  @Override
  public boolean isVisibleDefault() {
    return owner.getProject().isDsaExtensible();
  }

  @Override
  public boolean isAvailable() {
    return owner.getProject().isDsaExtensible();
  }

  @Override
  protected void exportPlatform() {
    if(owner.getProject().isDsaExtensible()) {
      HwPlatformExporter exporter = new HwPlatformExporter(projectView, platformState);
      exporter.runExportDialog();
    } else {
      PlatformExportController controller = new PlatformExportController(projectView);
      controller.showWizard();
    }
  }

}
