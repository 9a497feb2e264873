package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Package Pins view of the floorplan window.
 */
public class PackagePinsWindowCommand extends ShowViewCommand {

  public PackagePinsWindowCommand(FloorplanView window) {
    super(window, ViewType2.PACKAGE_PINS);
  }

  @Override
  public String getHandlerName() {
    return "PackagePinsWindow";
  }
}
