/*
 * Opens the create scan dialog preset with a selected link. If the user finishes it, every chosen
 * setting is forwarded to the hardware scan command and the scans view is refreshed.
 */
package ui.views.commands.hardware.sio;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.sio.Link;
import ui.dlg.gtprops.CreateSioScanDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.project.ProjectAwareCommand;

/**
 * Creates a serial I/O scan for the selected link through the create scan dialog, which is titled for this command.
 */
public class PreCreateSioScanCommand extends ProjectAwareCommand {

  public PreCreateSioScanCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * @return the first selected link with a receiving GT, or null
   */
  private Link getSelectedLink() {
    // Links whose receiving GT is null are skipped. When none qualifies, the dialog opens with a
    // null link.
    for (SelectableObject object : getItems()) {
      if (object instanceof Link && ((Link) object).getRxGt() != null) {
        return (Link) object;
      }
    }
    return null;
  }

  @Override
  protected boolean isAvailable() {
    // Availability needs an active link in the project, not a selected one.
    return HardwareSioUtils.hasActiveSioLink(projectView.getProjectDataJ());
  }

  @Override
  public String getHandlerName() {
    return "PreCreateSioScan";
  }

  @Override
  protected void run() {
    CreateSioScanDialog dialog = new CreateSioScanDialog(projectView, getSelectedLink(), CommandId.PRE_CREATE_SIO_SCAN);
    dialog.showCentered();
    // When isFinished is false, nothing is created and the view is left as it was.
    if (dialog.isFinished()) {
      HwCommands.createScan(dialog.getScanType(), dialog.isRunScan(), dialog.getLink(), dialog.getDescription(),
          dialog.getHorizontalIncrement(), dialog.getHorizontalRange(), dialog.getVerticalIncrement(),
          dialog.getVerticalRange(), dialog.isBerMode(), dialog.getDwellBer(), dialog.getDwellTime());
      // Refreshed only after createScan returns, so that the new scan can appear in the list.
      projectView.getHardwareSioScansView().refresh();
    }
  }
}
