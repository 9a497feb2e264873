/*
 * Collects the AnchorNode objects among the selected items and asks BlockDesignCommands to refresh
 * them in the view's block design. The command is offered only while at least one such block is
 * selected. It does nothing when the view reports the design as not writable.
 */
package ui.views.commands;

import java.util.ArrayList;

import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

/**
 * Refreshes the selected module reference blocks of the block design from their sources.
 */
public class RefreshRsbBlock extends ProjectAwareCommand {

  private BlockDesignView blockDesignView;

  public RefreshRsbBlock(BlockDesignView view) {
    super(view);
    this.blockDesignView = view;
  }

  /**
   * @return the selected blocks
   */
  private ArrayList<AnchorNode> getSelectedBlocks() {
    // Items of any other type are skipped, so an empty list means no block is selected.
    ArrayList<AnchorNode> blocks = new ArrayList<AnchorNode>();
    for (SelectableObject object : getItems()) {
      if (object instanceof AnchorNode) {
        blocks.add((AnchorNode) object);
      }
    }
    return blocks;
  }

  @Override
  protected boolean isAvailable() {
    return !getSelectedBlocks().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "RefreshRSBBlock";
  }

  @Override
  protected void run() {
    if (!blockDesignView.checkWritable(false)) {
      return;
    }
    // The list is rebuilt here rather than kept from isAvailable, so it matches the selection at
    // the moment the command runs.
    BlockDesignCommands.refreshModules(project, blockDesignView.getBlockDesign(), getSelectedBlocks());
  }
}
