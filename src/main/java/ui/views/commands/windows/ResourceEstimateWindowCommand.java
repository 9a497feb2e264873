package ui.views.commands.windows;

import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Shows the resource estimation view of the block design window.
 */
public class ResourceEstimateWindowCommand extends ShowViewCommand {

  public ResourceEstimateWindowCommand(BlockDesignView window) {
    super(window, ViewType2.RESOURCE_ESTIMATION);
  }

  @Override
  public String getHandlerName() {
    return "ResourceEstimateWindow";
  }
}
