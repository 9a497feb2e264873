package ui.views.commands.window.debug;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the PCIe debugger view of the window.
 */
public class PcieDebuggerWindowCommand extends ShowViewCommand {

  public PcieDebuggerWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.PCIE);
  }

  @Override
  public String getHandlerName() {
    return "PcieDebuggerWindow";
  }
}
