package ui.views.commands.hardware;

import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.project.ExportPortsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;

/**
 * Exports I/O ports through a dialog that is built once and reused.
 */
public class ExportIOPortsCmdHandler extends ProjectAwareCommand {

  private ExportPortsDialog ioPortsDialog;

  public ExportIOPortsCmdHandler(ProjectDesignWindow designView) {
    super(designView);
  }

  @Override
  public boolean isAvailable() {
    // Availability and visibility both require a non-empty project base.
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public boolean isVisibleDefault() {
    return !projectView.getProjectBase().isEmpty();
  }

  /**
   * Returns true if the input command should be enabled for the given runtime DesignStage. The command is disabled if it
   * shouldn't be available for the provided DesignStage.
   *
   * @param type the design stage
   * @return true if the input command is available for specific DesignStage
   */
  @Override
  public boolean isAvailable(DesignStage type) {
    // Enabled in every stage except PROJECT_MANAGER; type must be non-null, or equals throws.
    return !type.equals(DesignStage.PROJECT_MANAGER);
  }

  @Override
  protected void run() {

    // Built only when the cached field fails isNotNull, so later runs show the same instance.
    if(!LayoutOpenUtils.isNotNull(ioPortsDialog))
      ioPortsDialog = new ExportPortsDialog(frame, projectView);

    ioPortsDialog.showCentered();
  }

  @Override
  public String getHandlerName() {
    return "ExportIOPorts";
  }
}
