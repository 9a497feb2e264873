package ui.views.commands.windows;

import ui.views.ViewItem;
import ui.views.commands.window.ShowViewCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Shows the given signal tree view of the block design window.
 */
public class SignalTreeWindowCommand extends ShowViewCommand {

  public SignalTreeWindowCommand(BlockDesignView window, ViewItem viewType) {
    super(window, viewType);
  }

  @Override
  public String getHandlerName() {
    return "SignalTreeWindow";
  }
}
