package ui.views.commands;

import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

/**
 * Rotates the selected blocks of the active block design canvas by a quarter turn.
 */
public class RotateRsbBlock extends ProjectAwareCommand {

  private BlockDesignView blockDesignView;

  /**
   * true turns the blocks to the left (counterclockwise), false to the right.
   */
  private boolean left;

  public RotateRsbBlock(BlockDesignView view, boolean left) {
    super(view);
    this.blockDesignView = view;
    this.left = left;
  }

  @Override
  protected boolean isAvailable() {
    if (!(blockDesignView.getDesignPanel().getActiveView() instanceof SystemBuilderView)) {
      return false;
    }
    for (SelectableObject object : getItems()) {
      if (object instanceof AnchorNode) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getHandlerName() {
    return left ? "RotateRSBBlockLeft" : "RotateRSBBlockRight";
  }

  @Override
  protected void run() {
    if (!blockDesignView.checkWritable(false)) {
      return;
    }
    ((SystemBuilderView) blockDesignView.getDesignPanel().getActiveView()).rotateSelectedBlocks(!left);
  }
}
