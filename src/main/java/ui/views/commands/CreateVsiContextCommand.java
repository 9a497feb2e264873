package ui.views.commands;

import ui.utils.AppEnvironment;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.CreateContextDialog;

/**
 * Command that opens the create context dialog for the system shown in a block design view.
 */
public class CreateVsiContextCommand extends ProjectAwareCommand {

  private BlockDesignView blockDesignView;

  public CreateVsiContextCommand(BlockDesignView view) {
    super(view);
    this.blockDesignView = view;
  }

  @Override
  protected boolean isAvailable() {
    return isVisibleDefault();
  }

  @Override
  public boolean isVisibleDefault() {
    // Contexts belong to systems, not to platforms.
    return AppEnvironment.isSystemViewMode() && !blockDesignView.getBlockDesign().isPlatformDesign();
  }

  @Override
  public String getHandlerName() {
    return "CreateVsiContext";
  }

  @Override
  protected void run() {
    new CreateContextDialog(frame, blockDesignView).showCentered();
  }

}
