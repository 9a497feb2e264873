/*
 * Narrows the composite file command to block design sources that are available, and gives it the
 * handler name of block design generation.
 */
package ui.views.commands;

import ui.data.design.SrcFile;
import ui.views.ProjectDesignWindow;

/**
 * Generates the output products of the selected block designs.
 */
public class GenerateRsbDesignCommand extends CompositeFileCommand {

  public GenerateRsbDesignCommand(ProjectDesignWindow window) {
    super(window, true);
  }

  @Override
  protected boolean accepts(SrcFile file) {
    // Both conditions must hold, so a block design that is not available is left out.
    return file.getFileType().isBlockDesign() && file.isAvailable();
  }

  @Override
  public String getHandlerName() {
    return "GenerateRSBDesign";
  }
}
