/*
 * Opens the connect pins dialog for the block design view, but only when the view reports that it
 * is writable.
 */
package ui.views.commands;

import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.ConnectPinsDialog;

/**
 * Opens the make connection dialog of a block design view.
 */
public class MakeRsbConnectionCommand extends ProjectAwareCommand {

  private BlockDesignView blockDesignView;

  public MakeRsbConnectionCommand(BlockDesignView view) {
    super(view);
    this.blockDesignView = view;
  }

  @Override
  protected boolean isAvailable() {
    // Writability is checked here with true to enable the command, and again in run with false
    // before the dialog opens.
    return blockDesignView.checkWritable(true);
  }

  @Override
  public String getHandlerName() {
    return "MakeRSBConnection";
  }

  @Override
  protected void run() {
    // A false result at run time stops the dialog from opening.
    if (!blockDesignView.checkWritable(false)) {
      return;
    }
    new ConnectPinsDialog(blockDesignView).showCentered();
  }
}
