package ui.views.commands;

import ui.data.SelectableObject;
import ui.data.addr.Endpoint;
import ui.data.addr.Port;
import ui.views.ViewType;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Customizes the selected pin or interface of a block design: its properties are shown in the
 * Properties view, where they are edited.
 */
public class CustomizeRsbPinCommand extends ProjectAwareCommand {

  public CustomizeRsbPinCommand(BlockDesignView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    SelectableObject t = projectView.getProjectDataJ().getSelectedItem();
    return t instanceof Port || t instanceof Endpoint;
  }

  @Override
  public String getHandlerName() {
    return "CustomizeRSBPin";
  }

  @Override
  protected void run() {
    projectView.getConsoleFrame().getPlanAheadTab().showFrame(ViewType.PROPERTIES);
  }
}
