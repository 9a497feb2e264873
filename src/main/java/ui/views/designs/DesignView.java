/*
 * Keeps one FloorplanView per synthesized Design of the project, plus the view that is active.
 * ensureView creates views for the eligible designs; if there are none, it opens one through
 * DesignOpener and creates the views when that task ends without failing. The design callbacks
 * keep the list and the active view in step, and when the active view's design closes, another
 * view is picked or the plan view is restored. getEligibleSources and acceptsDesign decide which
 * designs count, which lets IoPlanningView reuse the class for I/O results.
 */
package ui.views.designs;

import java.util.ArrayList;
import java.util.Collection;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

public class DesignView extends ModeView {
  /**
   * Created lazily by createView2 and null until then, so each reader checks for null.
   */
  ArrayList<FloorplanView> views;
  /**
   * Set to the first view created, replaced on open or close, and cleared when its window is
   * removed.
   */
  FloorplanView activeView;

  public DesignView(ProjectManager projectManager, MainViewManager viewManager) {
    this(projectManager, DesignStage.NETLIST_PLANNING, viewManager);
  }

  public DesignView(ProjectManager projectManager, DesignStage viewMode, MainViewManager viewManager) {
    super(projectManager, viewMode, viewManager);
  }

  @Override
  protected void ensureView() {
    if (projectContext.isSuspended()) {
      return;
    }

    // Avoid reopening designs when opening checkpoint design
    if (projectContext.getProject().isCheckpointDesign()
        && PlanAhead.getInstance().findViewsForProject(projectContext.getProject()).size() > 0) {
      return;
    }

    Collection<Design> designs = getEligibleSources();
    if (designs.size() == 0) {
      // When opening a project, ensure there is a synthesized
      // view attached, and open one if needed
      new DesignOpener(viewManager, viewMode, new Task.TaskEndListener() {

        @Override
        public void taskEnded(int status) {
          if (status != TaskStatus.STATUS_FAILED) {
            // show the floorplanner view
            Collection<Design> designs = getEligibleSources();
            for (Design design : designs) {
              createView(design);
            }
            viewManager.refreshViewState(getActiveView());
          }
        }
        
      }, false);
    } else {
      for (Design design : getEligibleSources()) {
        createView(design);
    
      }

    }
  }
  
  /**
   * Package-private so IoPlanningView can override it with its own eligibility test.
   */
  Collection<Design> getEligibleSources() {
    ArrayList<Design> list = new ArrayList<Design>();
    for (Design design : designProject.getProjects()) {
      if (design.isSynthesized()) {
        list.add(design);
      }
      
    }
    return list;
    
  }

  /**
   * Returns the floor planner for the given design, creating it if none exists yet.
   */
  @Override
  public ProjectDesignWindow createView(Design design) {
    // findView matches by equals on the design, so asking twice for the same design returns the
    // same window and never adds a duplicate.
    FloorplanView view = findView(design);
    if (view != null) {
      return view;
    }

    view = createView2(design);
    
    // Only the first view created becomes active here; later views leave the active view alone.
    if (activeView == null) {
      activeView = view;
    }
    return view;
  }

  protected FloorplanView createView2(Design design) {
    FloorplanView view = new FloorplanView(projectContext, design);
    if (views == null) {
      views = new ArrayList<FloorplanView>();
    }
    views.add(view);

    return view;

  }

  protected boolean hasViews() {
    return getViews2() != null && getViews2().size() > 0;
  }
  
  @Override
  public ProjectDesignWindow getActiveView() {
    return activeView;
  }

  @Override
  public void setCurrentView(ProjectDesignWindow view) {
    // The assert runs only with assertions enabled; otherwise a view that is not a FloorplanView
    // fails at the cast with ClassCastException.
    assert (view instanceof FloorplanView);
    this.activeView = (FloorplanView) view;
  }

  protected Collection<FloorplanView> getViews2() {
    return views;
  }

  public boolean containsView(ProjectDesignWindow planner) {
    if (views == null) {
      return false;
    }
  
    // Matches by identity, unlike findView, which compares designs with equals.
    for (ProjectDesignWindow view : views) {
      if (planner == view) {
        return true;
      }
    }
    return false;
  }


  @Override
  public Collection<? extends ProjectDesignWindow> getViews() {
    return getViews2();
  }

  public FloorplanView findView(Design design) {
    if (views == null || design == null) {
      return null;
    }

    for (FloorplanView planner : views) {
      if (planner.getProjectBase().equals(design)) {
        return planner;
      }
    }
    return null;
  }

  @Override
  public void handleGuiEvent(GuiEvent e) {
    super.handleGuiEvent(e);
    e.getType();
  }

  protected Experiment getExperiment() {
    return designProject.getSecondaryRun();
  }

  @Override
  protected boolean acceptsDesign(Design base) {
    return base.isSynthesized();
  }

  @Override
  protected void onDesignOpened(Design design) {
    DesignStage stage = DesignStage.NETLIST_PLANNING;
    // The view becomes active even when createView returned one that already existed.
    activeView = (FloorplanView) createView(design);
    viewManager.showPlan(stage);
  }

  @Override
  public void onDesignReady(Design d) {
    PlanAheadTab.showNetlistWarnings(d.getPlanner(), viewManager.getHost2());

    checkLicense(d);
  }

  
  protected void checkLicense(Design d) {
    if (!AppEnvironment.isInteractive() && !TclCommandManager.getInstance().isSourcing()) {
      return;
    }
  }

  @Override
  public void onDesignClosed(Design design) {
    //Find the view associated with the design
    ProjectDesignWindow window = findViewFor(design);
    if (window == null) {
      return;
    }
    projectContext.cleanupCommands();
  
    // Decided before any change, so the switch below runs only if the closing window was the
    // active one.
    boolean active = viewManager.getActiveView() == window;
    
    // When multiple design views present, ensure a new active window is set
    if (active && views != null && views.size() > 1) {
      // Get the window for the current design
      ProjectDesignWindow newActiveWindow = findViewFor(designProject.getCurrentProject());
      if (newActiveWindow != null) {
        this.activeView = (FloorplanView) newActiveWindow;
      } 
    }
    
    // Switch to an active view if necessary
    if (active) {
      if (this.activeView != window) {
        viewManager.switchView(this.activeView);
      } else {
        viewManager.restorePlanView();  
      }
    }
    // Removal runs whether or not the window was active.
    viewManager.removeView(window);    
  }

  @Override
  public void onViewRemoved(ProjectDesignWindow window) {
    // Windows not in this list are ignored; a removed window is cleaned up and, if it was active,
    // the active view becomes null.
    if (views != null && views.contains(window)) {
      views.remove(window);
      window.cleanup();
      if (activeView == window) {
        activeView = null;
      }
    }
  }


}
