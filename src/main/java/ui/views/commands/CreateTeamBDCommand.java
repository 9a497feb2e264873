package ui.views.commands;

import ui.views.systembuilder.BlockDesignView;

/**
 * Creates a block design of its own from the selected hierarchy, so that a team member can work on
 * it apart from the top design. The hierarchy becomes a block design container, as with the
 * create block container command.
 */
public class CreateTeamBDCommand extends CreateBlockContainerCommand {

  public CreateTeamBDCommand(BlockDesignView system) {
    super(system);
  }

  @Override
  public String getHandlerName() {
    return "CreateTeamBD";
  }
}
