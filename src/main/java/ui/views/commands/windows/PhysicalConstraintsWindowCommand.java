/*
 * Shows the floorplan window's view of type PHYSICAL_HIERARCHY through the inherited run. The
 * command is available only while that view exists, since nothing here creates it.
 */
package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the Physical Constraints view of the floorplan window.
 */
public class PhysicalConstraintsWindowCommand extends ShowViewCommand {

  public PhysicalConstraintsWindowCommand(FloorplanView window) {
    super(window, ViewType2.PHYSICAL_HIERARCHY);
  }

  @Override
  public String getHandlerName() {
    return "PhysicalConstraintsWindow";
  }
}
