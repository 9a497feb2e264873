/*
 * Shows the Partition Configurations view through the inherited run, which activates its docked
 * frame without creating the view.
 */
package ui.views.commands.window;

import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

/**
 * Shows the Partition Configurations view of the window.
 */
public class PartitionConfigurationsWindowCommand extends ShowViewCommand {

  public PartitionConfigurationsWindowCommand(ProjectDesignWindow window) {
    super(window, ViewType2.PARTITION_CONFIGURATIONS);
  }

  @Override
  public String getHandlerName() {
    // Replaces the default handler name, which is built from the view name with its spaces
    // removed.
    return "PartitionConfigurationsWindow";
  }
}
