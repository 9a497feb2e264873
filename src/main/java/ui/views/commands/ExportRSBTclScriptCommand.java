/*
 * Opens ExportBlockDesignDialog for the block design view given at construction; the command is
 * always visible and always available, with no check on the design's state.
 */
package ui.views.commands;

import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.ExportBlockDesignDialog;

/**
 * Command to generate Block Design to Tcl Script
 * 
 * 
 */
public class ExportRSBTclScriptCommand extends ProjectAwareCommand {

  /**
   * Kept so that run can hand the dialog both the view and its host.
   */
  private BlockDesignView blockDesign;

  public ExportRSBTclScriptCommand(BlockDesignView view) {
    super(view);
    blockDesign = view;
  }

  @Override public boolean isVisibleDefault() {
    return true;
  }

  @Override protected boolean isAvailable() {
    return true;
  }

  @Override public String getHandlerName() {
    return "ExportRSBTclScript";
  }

  @Override protected void run() {
    new ExportBlockDesignDialog(blockDesign.getHost2(), blockDesign).showCentered();
  }
}
