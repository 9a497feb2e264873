/*
 * Gives the ModeView a single MainWorkspaceView, built from the project context and the first
 * design passed in. Later calls return that same view whatever design they pass.
 */
package ui.workspace;

import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;

public class MainWorkspaceFactory extends ModeView {

  public MainWorkspaceFactory(ProjectManager host, MainViewManager parent) {
    super(host, parent);
  }

  
  /**
   * @return the currentView
   */
  @Override
  protected ProjectDesignWindow createView(Design design) {
    if (currentView != null)
      return currentView;

    currentView = new MainWorkspaceView(this.projectContext, design.getProject(), design);

    return currentView;
  }

}
