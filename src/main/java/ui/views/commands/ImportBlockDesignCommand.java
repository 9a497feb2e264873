/*
 * Opens the import block design dialog over the frame, but only for an open project that is not
 * read-only.
 */
package ui.views.commands;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.ImportBlockDesignDialog;

/**
 * Opens the import block design dialog of the project.
 */
public class ImportBlockDesignCommand extends ProjectAwareCommand {

  public ImportBlockDesignCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    // A null project and a read-only project both leave the command unavailable.
    return project != null && !project.isReadOnlyProject();
  }

  @Override
  public String getHandlerName() {
    return "ImportBlockDesign";
  }

  @Override
  protected void run() {
    // The read-only state is checked again when the command runs; when the check returns false, no
    // dialog opens.
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    new ImportBlockDesignDialog(frame).showCentered();
  }
}
