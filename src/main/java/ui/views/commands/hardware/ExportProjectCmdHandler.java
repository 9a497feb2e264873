/*
 * Shows an ExportIbisDialog, created once and reused, for designs that are not empty and whose
 * package architecture supports IBIS. isValid decides both visibility and availability, and the
 * handler name is the class's fully qualified name.
 */
package ui.views.commands.hardware;

import ui.data.device.arch.ArchitectureRef;
import ui.data.ibis.IbisUtils;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.project.ExportIbisDialog;
import ui.project.Design;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ExportProjectCmdHandler extends ProjectAwareCommand {

  private ExportIbisDialog projectDialog;

  public ExportProjectCmdHandler(ProjectDesignWindow designView) {
    super(designView);
  }

  @Override
  public String getHandlerName() {
    return this.getClass().getName();
  }

  @Override
  public boolean isVisibleDefault() {
    return isValid();
  }

  @Override
  protected boolean isAvailable() {
    return isValid();
  }

  @Override
  protected void run() {
    if(!LayoutOpenUtils.isNotNull(projectDialog))
      projectDialog = new ExportIbisDialog(frame, designView);

    projectDialog.showCentered();
  }

  private boolean isValid() {
    Design projectBase = projectView.getProjectBase();
    ArchitectureRef arch = projectBase.getPackage();

    // isEmpty is tested first, so isIbisSupported is not called for an empty design base, although
    // getPackage has already been called above.
    return !projectBase.isEmpty() && IbisUtils.isIbisSupported(arch);
  }
}
