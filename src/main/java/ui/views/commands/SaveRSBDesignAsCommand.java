/*
 * Opens a SaveBlockDesignAsDialog, centred, for the block design view; the command is always
 * available.
 */
package ui.views.commands;

import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SaveBlockDesignAsDialog;

public class SaveRSBDesignAsCommand extends ProjectAwareCommand
{
  /**
   * The same view that is given to the superclass, kept with its BlockDesignView type so the
   * dialog can use it.
   */
  private BlockDesignView blockDesign;

  public SaveRSBDesignAsCommand(BlockDesignView blockDesign)
  {
    super(blockDesign);
    this.blockDesign = blockDesign;
  }
  
  protected boolean isAvailable()
  {
    return true;
  }

  public String getHandlerName()
  {
    return "SaveRSBDesignAs";
  }

  protected void run()
  {
    new SaveBlockDesignAsDialog(blockDesign).showCentered();
  }
}
