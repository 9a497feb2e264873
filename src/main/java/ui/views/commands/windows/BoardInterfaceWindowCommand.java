package ui.views.commands.windows;

import ui.views.ViewItem;
import ui.views.commands.window.ShowViewCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Shows the given board interface view of the block design window.
 */
public class BoardInterfaceWindowCommand extends ShowViewCommand {

  public BoardInterfaceWindowCommand(BlockDesignView window, ViewItem viewType) {
    super(window, viewType);
  }

  @Override
  public String getHandlerName() {
    return "BoardInterfaceWindow";
  }
}
