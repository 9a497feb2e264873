package ui.views.commands.windows;

import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Shows the IP status report of the block design window.
 */
public class IpStatusCommand extends ShowViewCommand {

  public IpStatusCommand(BlockDesignView window) {
    super(window, ViewType2.IP_STATUS_RESULTS);
  }

  /**
   * @return true when a report of the IP status has been made and its view exists
   */
  public boolean isReportAvailable() {
    return hasView();
  }

  @Override
  public void run() {
    super.run();
  }

  @Override
  public String getHandlerName() {
    return "IpStatus";
  }
}
