/*
 * Shows a NetlistExportDialog that is created on the first run and kept in a field, so later runs
 * reuse the same instance. The command is visible only for synthesized designs but available for
 * synthesized or implemented ones.
 */
package ui.views.commands.hardware;

import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.instprop.NetlistExportDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ExportNetlistCmdHandler extends ProjectAwareCommand {

  private NetlistExportDialog netlistDialog;

  public ExportNetlistCmdHandler(ProjectDesignWindow designView) {
    super(designView);
  }

  @Override
  protected boolean isAvailable() {
    return projectView.getProjectBase().isSynthesized() || projectView.getProjectBase().isImplemented();
  }

  @Override
  public boolean isVisibleDefault() {
    return projectView.getProjectBase().isSynthesized();
  }

  @Override
  protected void run() {

    // The dialog is built only while the field holds none, so it stays bound to the projectView
    // given on first use.
    if(!LayoutOpenUtils.isNotNull(netlistDialog))
      netlistDialog = new NetlistExportDialog(projectView);

    netlistDialog.showCentered();
  }

  @Override
  public String getHandlerName() {
    return "ExportNetlist";
  }
}
