/*
 * Asks BlockDesignCommands to regenerate the layout of the view's block design, starting from its
 * top block. The command is offered only while the view holds a block design, so run uses the
 * design without a null check.
 */
package ui.views.commands;

import ui.bdcmd.BlockDesignCommands;
import ui.data.addr.BlockDesign;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Regenerates the layout of the block design with the regenerate_bd_layout Tcl command.
 */
public class RegenerateRsbLayout extends ProjectAwareCommand {

  private BlockDesignView blockDesignView;

  public RegenerateRsbLayout(BlockDesignView view) {
    super(view);
    this.blockDesignView = view;
  }

  @Override
  protected boolean isAvailable() {
    return blockDesignView.getBlockDesign() != null;
  }

  @Override
  public String getHandlerName() {
    return "RegenerateRSBLayout";
  }

  @Override
  protected void run() {
    BlockDesign design = blockDesignView.getBlockDesign();
    BlockDesignCommands.regenerateLayout(project, design, design.getTopBlock(), false);
  }
}
