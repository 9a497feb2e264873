/*
 * Menu command that is always available, is visible only while the block-design diff feature flag
 * is on, and opens a dialog comparing block designs for the project view.
 */
package ui.views.commands.files;

import ui.data.common.FeatureFlags;
import ui.dlg.design.CompareBlockDesignsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class DiffBdDesignsCommand extends ProjectAwareCommand {

  public DiffBdDesignsCommand(ProjectDesignWindow pWindow) {
    super(pWindow);
  }
  
  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    FeatureFlags.getInstance();
    return FeatureFlags.isBdDiffEnabled();
  }

  @Override
  public String getHandlerName() {
    return "DiffBdDesigns";
  }

  @Override
  protected void run() {
    // Each run builds a fresh dialog, so nothing is kept between runs.
    new CompareBlockDesignsDialog(projectView).showDialog();
  }
}
