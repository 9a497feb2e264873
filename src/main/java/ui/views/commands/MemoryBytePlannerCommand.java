package ui.views.commands;

import javax.swing.JOptionPane;

import ui.bdcmd.PortCommands;
import ui.dlg.bankselect.PlannerDialog;
import ui.dlg.ioBanks.AdvancedIoPlannerDialog;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;

/**
 * Opens the memory byte planner of the design, which edits the I/O placement of memory
 * controllers. Devices with advanced I/O get the advanced I/O planner.
 */
public class MemoryBytePlannerCommand extends ProjectCommand {

  public MemoryBytePlannerCommand(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "MemoryBytePlanner";
  }

  @Override
  protected void run() {
    // Warn about missing top level signals before opening the planner
    String msg = PortCommands.buildUnconnectedSignalsMessage(floorplanView.getSession());
    boolean isMigReuse = floorplanView.getSession().getDeviceGrid().getFamily().supportsAdvancedIo()
        && AppEnvironment.isAdvancedIoEnabled();
    String title = isMigReuse ? "Top Level Instance Signal Missing" : "Top Level Memory Signal Missing";
    // A reply of NO stops here. With an empty message no question is asked and the planner opens.
    if (!msg.isEmpty() && JOptionPane.NO_OPTION == HOptionPane.showMessage(frame, msg, title, JOptionPane.YES_NO_OPTION)) {
      return;
    }

    if (isMigReuse) {
      new AdvancedIoPlannerDialog(floorplanView).showCentered();
    } else {
      new PlannerDialog(frame, floorplanView.getSession()).showCentered();
    }
  }
}
