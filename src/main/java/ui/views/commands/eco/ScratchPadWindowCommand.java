package ui.views.commands.eco;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the ECO scratch pad view of the floorplan window.
 */
public class ScratchPadWindowCommand extends ShowViewCommand {

  public ScratchPadWindowCommand(FloorplanView window) {
    super(window, ViewType2.ECO_SCRATCH_PAD);
  }

  @Override
  public String getHandlerName() {
    return "ScratchPadWindow";
  }
}
