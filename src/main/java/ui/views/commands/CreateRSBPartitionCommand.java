/*
 * Opens CreatePartitionDialog for the block design view held since construction, refusing with a
 * warning while the block design is not validated.
 */
package ui.views.commands;

import javax.swing.JOptionPane;

import ui.data.addr.BlockContainerData;
import ui.data.common.FeatureFlags;
import ui.utils.swing.HOptionPane;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.CreatePartitionDialog;

/**
 * Command to create a partition from a block design
 * 
 * 
 */
public class CreateRSBPartitionCommand extends ProjectAwareCommand {

  private BlockDesignView blockDesign;

  public CreateRSBPartitionCommand(BlockDesignView view) {
    super(view);
    blockDesign = view;
  }

  /**
   * Available only when the primary selected object is a block container.
   */
  @Override protected boolean isAvailable() {
    return (blockDesign.getProjectDataJ().getPrimaryObject() instanceof BlockContainerData);
  }

  /**
   * Visibility depends only on feature flags, not on the selection: partial reconfiguration and
   * RSB support must be on and legacy mode off.
   */
  @Override public boolean isVisibleDefault() {
    return (FeatureFlags.isPartialReconfigEnabled() && FeatureFlags.isRsbSupported() && !FeatureFlags.isLegacyMode());
  }

  @Override public String getHandlerName() {
    return "CreateRSBPartition";
  }

  @Override protected void run() {
    // The validation check runs before the dialog, so an unvalidated design never reaches
    // partition creation.
    if (!blockDesign.getBlockDesign().isValidated()) {
      HOptionPane.showTranslated(blockDesign.getHost2(), "Block Design is not in validated state. Please run Validate Design and resolve errors before creating a partition.",
          "Create Partition", JOptionPane.WARNING_MESSAGE);
      return;
    }
    // run the partition creation dialog
    new CreatePartitionDialog(blockDesign.getHost2(), blockDesign).showCentered();
  }
}
