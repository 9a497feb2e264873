package ui.views.commands.windows;

import ui.views.ViewItem;
import ui.views.commands.window.ShowViewCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Shows the given NoC view of the block design window.
 */
public class NocWindowCommand extends ShowViewCommand {

  public NocWindowCommand(BlockDesignView window, ViewItem viewType) {
    super(window, viewType);
  }

  @Override
  public String getHandlerName() {
    return "NocWindow";
  }
}
