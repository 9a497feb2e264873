/*
 * Uses the handling of DesignView for the I/O planning stage, where a design counts only when
 * isIoResults() is true. ensureView follows the parent's logic but skips the checkpoint check and
 * does not call refreshViewState after creating views from the open task.
 */
package ui.views.designs;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.TaskStatus;
import ui.frmwork.Task;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.FloorplanView;

public class IoPlanningView extends DesignView {

  public IoPlanningView(ProjectManager projectManager, MainViewManager viewManager) {
    super(projectManager, DesignStage.IO_EMPTY_PLANNING, viewManager);  
  }
  
  @Override
  Collection<Design> getEligibleSources() {
    ArrayList<Design> list = new ArrayList<Design>();
    for (Design base : designProject.getProjects()) {
      if (base.isIoResults()) {
        list.add(base);
      }
      
    }
    return list;
    
  }
  
  @Override
  protected boolean acceptsDesign(Design base) {
    return base.isIoResults();
  }

  @Override
  protected void onDesignOpened(Design design) {
    // Create the new io planner view
    activeView = (FloorplanView) createView(design);
    viewManager.showPlan(DesignStage.IO_EMPTY_PLANNING);
  }

  @Override
  public void onDesignReady(Design design) {
    // Unlike the parent, no netlist warnings are shown; only the license check runs.
    checkLicense(design);
  }

  @Override
  protected void ensureView() {
    if (projectContext.isSuspended()) {
      return;
    }

    Collection<Design> designs = getEligibleSources();
    if (designs.size() == 0) {
      // When opening a project, ensure there is an io planner view attached
      new DesignOpener(viewManager, viewMode, new Task.TaskEndListener() {

        @Override
        public void taskEnded(int status) {
          // Views are created only when the open did not fail; an empty result just leaves no
          // view.
          if (status != TaskStatus.STATUS_FAILED) {
            // show the floorplanner view
            Collection<Design> designs = getEligibleSources();
            for (Design base : designs) {
              createView(base);
            }
            
          }
        }
        
      }, false);
    } else {
      for (Design base : designs) {
        createView(base);
      }

    }
  }
}
