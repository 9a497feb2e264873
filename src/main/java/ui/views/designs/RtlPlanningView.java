/*
 * RTL planning stage built on DesignView, limited to elaborated designs. ensureView builds a view
 * for each elaborated design; when there is none, it prompts through DesignOpener. openDesignFile
 * accepts only elaborated designs and shows this stage after building the view.
 */
package ui.views.designs;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.TaskStatus;
import ui.frmwork.Task;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.FloorplanView;

public class RtlPlanningView extends DesignView {
  
  public RtlPlanningView(ProjectManager designProject, MainViewManager viewManager) {
    super(designProject, DesignStage.RTL_PLANNING, viewManager);
  }

  @Override
  Collection<Design> getEligibleSources() {
    Collection<Design> result = new ArrayList<Design>();
    
    for (Design prjDesign : designProject.getProjects()) {
      if (prjDesign.isElaborated())
        result.add(prjDesign);
    }
    return result;
  }

  @Override
  protected boolean acceptsDesign(Design design) {
    return design.isElaborated();
  }

  @Override
  protected void onDesignOpened(Design design) {
    DesignStage mode = DesignStage.RTL_PLANNING;
    activeView = (FloorplanView)createView(design);
    viewManager.showPlan(mode);
  }

  @Override
  protected void ensureView() {
    if (projectContext.isDetached()) {
      // detached, so exit ensureView
      return;
    }
    
    // create views for all eligible designs
    Collection<Design> designs = getEligibleSources();
    if (designs.size() == 0) {
      // prompt to open a design
      new DesignOpener(viewManager, viewMode, new Task.TaskEndListener() {
        @Override
        public void taskEnded(int status) {
          if (status != TaskStatus.STATUS_FAILED) {
            for (Design design : getEligibleSources()) {
              createView(design);
            }
          }
        }
      }, false);
    } else {
      for (Design design : designs) {
        createView(design);
      }
    }
  }

}
