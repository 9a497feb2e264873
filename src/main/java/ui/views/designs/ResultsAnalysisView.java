/*
 * Results-analysis stage built on DesignView, limited to implemented designs. ensureView builds a
 * view for each implemented design; when there is none, it prompts through DesignOpener and then
 * selects the placed-instance color and refreshes the active view. Every GUI event is invalidated
 * after the base handling, and the stage's experiment is the project's primary run.
 */
package ui.views.designs;

import java.util.ArrayList;
import java.util.Collection;

import ui.PlanAhead;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

public class ResultsAnalysisView extends DesignView {

    public ResultsAnalysisView(ProjectManager designProject, MainViewManager viewManager) {
      super(designProject, DesignStage.RESULTS_ANALYSIS, viewManager);
    }
    
    @Override
    public void handleGuiEvent(GuiEvent event) {
      super.handleGuiEvent(event);
      
      // Invalidated after the base class has handled it.
      event.invalidate();
    }
    
    @Override
    protected Experiment getExperiment() {
      return designProject.getPrimaryRun();
    }

    @Override
    protected boolean acceptsDesign(Design design) {
      return design.isImplemented();
    }

    @Override
    protected void onDesignOpened(Design design) {
      // The cast cannot receive null here, because acceptsDesign has already required
      // isImplemented, the same test createView uses.
      activeView = (FloorplanView)createView(design);
      viewManager.showPlan(DesignStage.RESULTS_ANALYSIS);
    }
    
    @Override
    public ProjectDesignWindow createView(Design design) {
      // Returns null for a design that is not implemented, so callers outside openDesignFile must
      // check the result.
      if (design.isImplemented()) {
        return super.createView(design);
      }
      return null;
    }

    @Override
    protected void ensureView() {
      if (projectContext.isDetached()) {
        // detached, so exit ensureView
        return;
      }
      
      // ignore block designs if windows are open for the project..
      if (projectContext.getProject().isBlockDesign() && PlanAhead.getInstance().getWindowsFor(projectContext.getProject()).size() > 0) {
        return;
      }
      
      Collection<Design> designs = getEligibleSources();
      if (designs.size() == 0) {
        // prompt to open a design
        new DesignOpener(viewManager, viewMode, new Task.TaskEndListener() {
          @Override
          public void taskEnded(int status) {
            // Any status other than failed selects the placed-instance color key and refreshes the
            // stage's active view.
            if (status != TaskStatus.STATUS_FAILED) {
              viewManager.getHost().selectColorKey(ColorScheme.ColorKey.PLACED_INSTANCE);
              viewManager.refreshViewState(viewManager.getPlan(viewMode).getActiveView());
            }
          }
        }, false);
      } else {
        for (Design design : getEligibleSources()) {
          createView(design);
        }
      }
    }
    
    @Override
    Collection<Design> getEligibleSources() {
      Collection<Design> result = new ArrayList<Design>();
      for (Design prjDesign : designProject.getProjects()) {
        if (prjDesign.isImplemented())
          result.add(prjDesign);
      }
      return result;
    }
    
  }
