/*
 * Mode view that creates the PDM project window once and caches it in currentView; later
 * createView calls return the cached window and ignore the design passed in.
 */
package ui.pdm.views;

import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;

public class PdmViewProvider extends ModeView {

   public PdmViewProvider(ProjectManager projectManager, MainViewManager viewManager) {
      super(projectManager, viewManager);
   }

   @Override
   protected ProjectDesignWindow createView(Design design) {
      if(currentView != null){
         return currentView;
      }

      currentView = new PdmProjectView(projectContext, design.getProject(), design);
      return currentView;
   }
}
