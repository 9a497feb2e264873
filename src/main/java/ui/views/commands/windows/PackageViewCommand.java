package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Package view of the floorplan window.
 */
public class PackageViewCommand extends ShowViewCommand {

  public PackageViewCommand(FloorplanView window) {
    super(window, ViewType2.PACKAGE);
  }

  @Override
  public String getHandlerName() {
    return "PackageView";
  }
}
