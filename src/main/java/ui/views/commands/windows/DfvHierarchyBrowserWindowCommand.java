package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the dataflow hierarchy browser view of the floorplan window.
 */
public class DfvHierarchyBrowserWindowCommand extends ShowViewCommand {

  public DfvHierarchyBrowserWindowCommand(FloorplanView window) {
    super(window, ViewType2.DFV_HIER_BROWSER);
  }

  @Override
  public String getHandlerName() {
    return "DfvHierarchyBrowserWindow";
  }
}
