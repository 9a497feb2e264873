/*
 * Program-and-debug stage built on ModeView. It keeps one cached UnconnectedHardwareView whose
 * design is flagged as debug mode, and getViews reports only that view. It listens for hardware
 * session open and close events: openSession decides whether to switch plans, defer to another
 * window, open a new project window, or build the view and refresh its hardware panels.
 * closeHardwareManager shuts down the open hardware server and removes the view on the Swing event
 * thread, either directly or inside a blocking progress task. When asked to remove the project, it
 * then calls finishClose, which closes the project and runs a pending task on a later event-thread
 * turn.
 */
package ui.views.designs;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.SelectionModel2;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.UnconnectedHardwareView;
import ui.views.hardware.HardwareView;
import ui.views.hardware2.HardwareSioLinksPanel;
import ui.views.hardware2.SioScansView;
import ui.project.Design;
import ui.project.ProjectManager;

public class ProgramDebugView extends ModeView {

  /**
   * Created once by createView, reused on later calls and cleared by onViewRemoved.
   */
  private UnconnectedHardwareView hardwareView;
  
  public ProgramDebugView(ProjectManager designProject, MainViewManager viewManager) {
    this(designProject, DesignStage.PROGRAM_DEBUG, viewManager);
  }

  public ProgramDebugView(ProjectManager designProject, DesignStage mode, MainViewManager viewManager) {
    super(designProject, mode, viewManager);
    
    EventBus bus = EventBus.getInstance();
    // Unlike the base class's design events, these are subscribed with no project argument and
    // even when the host is detached.
    bus.subscribe(EventType.HW_SESSION_OPEN, null, this);
    bus.subscribe(EventType.HW_SESSION_CLOSE, null, this);
  }
  
  @Override
  protected ProjectDesignWindow createView(Design project) {
    // When a view is cached, the given design is only flagged as debug mode, and the cached view
    // keeps its own design.
    UnconnectedHardwareView view = hardwareView;
    
    project.setDebugMode(true);
    
    if (view == null) {
      view = new UnconnectedHardwareView(projectContext, project.getProject(), project);

      // The four hardware panels are opened only once, when the view is first built.
      view.openProbes();
      view.openHardware();
      view.openSioLinks();
      view.openSioScans();
      
      hardwareView = view;
      
      // currentView is set only when the view is built; reusing the cached view leaves currentView
      // unchanged.
      currentView = view;
    }

    // set toolbar
    PropertiesView toolbar = view.getToolbar();
    if (toolbar != null) {
      SelectionModel2 projDataJ = view.getProjectDataJ();
      if (projDataJ != null) {
        projDataJ.setToolbar(toolbar);
      }
    }
    
    return view;
  }
  
  @Override
  protected void ensureView() {
    // create new view only if we are not yet detached
    if (projectContext.isDetached())
      return;

    // and only if no hardware manager is open yet
    if (findOpenHardwareProject() == null) {
      // Builds a view only when no window anywhere, this one included, already shows a debug-mode
      // design.
      currentView = openOrCreateView();
    }
  }

  /**
   * Picks the design in this order: the cached view's design, then the project's hardware session
   * design, then a new read-only project. The design is flagged as debug mode before createView.
   */
  public ProjectDesignWindow openOrCreateView() {
	  Design design = null;

	  if (hardwareView != null) {
		  design = hardwareView.getProjectBase();
	  } else if (designProject.findHwSessionProject() != null) {
		  design = designProject.findHwSessionProject();
	  } else {
		  design = designProject.createReadOnlyProject();
	  }

	  design.setDebugMode(true);

	  return createView(design);
  }

  public UnconnectedHardwareView getHardwareView() {
    return hardwareView;
  }
  
  @Override
  public Collection<? extends ProjectDesignWindow> getViews() {
    // Returns a new list on each call, empty or holding only the cached view.
    Collection<ProjectDesignWindow> result = new ArrayList<ProjectDesignWindow>();
    if (hardwareView != null)
      result.add(hardwareView);
    return result;
  }

  @Override
  public void onMessage(String message) {
  }
  
  /**
   * Does nothing without a cached view. If save_window_layouts is false, it closes synchronously;
   * otherwise it closes inside a blocking, non-cancellable progress task. Either way finishClose
   * follows only when removeProject is true, and in the task case only after the task ends.
   */
  public void closeHardwareManager(boolean save_window_layouts, Task task, boolean removeProject, boolean forceClose) {
    if (hardwareView == null)
      return;
    
    if (AppEnvironment.isVivadoLab() && designProject != null) {
      designProject.setPendingFlag(true);
    }
    
    // The dashboard layout is locked and set to auto-close before the view is torn down.
    hardwareView.getDashboardLayout().setLocked(true);
    hardwareView.getDashboardLayout().setAutoClose(true);
    
    if (!save_window_layouts) {
      closeViewSafely(removeProject, forceClose);
      if (removeProject) {
        finishClose(task);
      }
    } else {
      // define a task to close..
      Task closeTask = new Task() {
        @Override
        public String getTitle() {
          return "Close Program and Debug";
        }

        @Override
        public String getProgressText() {
          return "Closing Program and Debug...";
        }

        @Override
        public boolean isCancellable() {
          return false;
        }

        @Override
        public void run() {
          closeViewSafely(removeProject, forceClose);
        }

        // Runs for any end status, so the project is still removed even if the close task did not
        // finish normally.
        @Override
        public void onTaskEnded(int status) {
          if (removeProject) {
            finishClose(task);
          }
        }
        
        @Override
        public boolean isBlocking() {
          return true;
        }
        
        @Override
        public boolean isRetryable() {
          return false;
        }
      };
      
      new ProgressDialog(projectContext, closeTask).start();
    }
  }

  /**
   * Sourcing starts at once and finishes on a later event-thread turn. The project is closed
   * unless the pending task's title equals the close-project command's display name; for example,
   * if that task is passed, closeProject is false and the task itself closes the project. The
   * pending task then runs in its own progress dialog.
   */
  private void finishClose(final Task task) {
    
    TclCommandManager.getInstance().startSourcing();
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        TclCommandManager.getInstance().finishSourcing();

        boolean closeProject = true;

        // the project is not closed here when the pending task is the close project command
        if (task != null) {
          closeProject = !task.getTitle().equals(CommandId.CLOSE_PROJECT.getDisplayName(true));  
        }

        if (closeProject) {
          ProjectCommands.closeProject(designProject, false);
        }

        // run the pending task afterwards
        if (task != null) {
          new ProgressDialog(projectContext, task, true, false).start(); 
        }
      }
    });
  }
  
  /**
   * Any open hardware server is closed first. The view is then closed on the event thread:
   * directly if the caller is already on it, otherwise through invokeAndWait, which blocks the
   * caller until it is done.
   */
  private void closeViewSafely(boolean save_window_layouts, boolean forceClose) {
    if (hardwareView != null) {
      
      // close the hw_server..
      HwServer hwServer = DeviceUtils.getOpenServer();
      if (hwServer != null) {
        DeviceUtils.closeServer(hwServer);
      } 
      
      // closing the instance of hardware manager
      if (SwingUtilities.isEventDispatchThread()) {
        closeDesignView(hardwareView.getProjectBase(), save_window_layouts);
      } else {
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              closeDesignView(hardwareView.getProjectBase(),save_window_layouts);
            }
          });
        } catch (InterruptedException e) {
          // do nothing
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType)event.getType();
    // The base class's design events are not handled here because super is not called; only the
    // two session events act.
    switch (type) {
      case HW_SESSION_OPEN: {
        openSession();
        break;
      }
      case HW_SESSION_CLOSE: {
        closeSession();
        break;
      }
    }
  }
  
  /**
   * Closes every view in the manager, with false or null for each option.
   */
  public void closeSession() {
    viewManager.closeAllViews(false, null, false, false);
  }
  
  /**
   * True when any open window passes isEligibleProject.
   */
  private boolean hasEligibleProject() {
    for (AppWindow win : PlanAhead.getInstance().getWindows()) {
      if (isEligibleProject(win))
        return true;
    }
    return false;
  }
  
  /**
   * Scans every window's design views and returns the host of the first one whose design is in
   * debug mode, or null.
   */
  public AppWindow findOpenHardwareProject() {
    for (AppWindow win : PlanAhead.getInstance().getWindows()) {
      
      for (ProjectDesignWindow v : win.getSplitView().getDesignViews()) {
        if (v.getProjectBase().isDebugMode()) {
          return v.getHost2();
        }
      }
    }
    return null;
  }
  
  /**
   * Hardware counts as busy only when another project's window holds it. That case shows a warning
   * and brings that window to the front; if the same project holds it, the result is false.
   */
  public boolean isHardwareBusy() {
    AppWindow openHWProject = findOpenHardwareProject();
    
    if (openHWProject != null && !openHWProject.getProject().equals(projectContext.getProject())) {
      String msg = "Hardware Manager cannot be opened for more than one project.\n";
      msg += "Please close  Hardware Manager for project '"+openHWProject.getProject().getName()+"' and try again.";
      HOptionPane.showTranslated(projectContext.getTopLevelAncestor(),
                                msg, "Unable to open Hardware Manager", 
                                JOptionPane.WARNING_MESSAGE);
      
      if (openHWProject != projectContext)
        openHWProject.bringToFront();
      
      return true;
    }
    
    return false;
    
  }
  
  private boolean isEligibleProject(AppWindow win) {
    ProjectManager projectBase = win.getProject();
    // Eligible means the window has a project that is not a block design, pin planning or scratch
    // IO planner design, and the window is not detached.
    return (projectBase == null 
                || projectBase.isBlockDesign() 
                || projectBase.isPinPlanning() 
                || projectBase.isScratchIoPlannerDesign()
                || win.isDetached()) ? false : true;
  }
  
  public void openSession() {
    
    // If this stage already has a view but the active design is not in debug mode, it only
    // switches to this stage's plan.
    if (getViews().size() > 0 && 
        !projectContext.getSplitView().getActiveView().getProjectBase().isDebugMode()) {
      // just switch the view..
      projectContext.getSplitView().showPlan(viewMode);
      return;
    }
    
    // check for opened hardware manager
    AppWindow openHWProject = findOpenHardwareProject();
    if (openHWProject != null) {
      return; // hardware manager already opened
    }
    
    // check for current view..
    AppWindow project = GuiActions.getCurrentProject();
    // An eligible current window that belongs to another project stops here. If it is this window,
    // or if the current window is not eligible, processing continues.
    if (isEligibleProject(project)) {
      if (projectContext.equals(project)) {
        // do nothing..
      } else {
        // some other project, do nothing
        return;
      }
    }

    // no eligible project window: open one for this project
    if (!hasEligibleProject()) {
      // When no window qualifies, a new window is opened for this project and shows this stage;
      // that window handles the rest.
      AppWindow win = PlanAhead.getInstance().openProjectWindow(projectContext.getProject());
      win.getSplitView().showPlan(viewMode);
      return;
    }

    // The return value is ignored. The panel refreshes below read currentView, which createView
    // sets when it builds a new view.
    openOrCreateView();

    // connects to all the targets..
    HardwareView hview = currentView.getHardwareView();
    if (hview != null) {
      hview.refreshTargets(false);
    }

    HardwareSioLinksPanel sioView = currentView.getHardwareSioLinksView();
    if (sioView != null) {
      sioView.refresh15();
    }

    SioScansView sioScanView = currentView.getHardwareSioScansView();
    if (sioScanView != null) {
      sioScanView.reloadTree();
    }

    // switch to plan
    viewManager.showPlan(DesignStage.PROGRAM_DEBUG);
  }

  /**
   * If the view is active, the plan view is restored before the view is removed. saveChanges is
   * recorded on the host as its save-on-close flag.
   */
  protected void closeDesignView(Design design, boolean saveChanges) {
    ProjectDesignWindow view = findViewFor(design);
    if (view != null) {
      projectContext.clearMenuState();
      projectContext.setSaveOnClose(saveChanges);
      if (viewManager.getActiveView() == view) {
        viewManager.restorePlanView();
      }
      viewManager.removeView(view);
    }
  }
  
  @Override
  public void onViewRemoved(ProjectDesignWindow view) {
    // Clears the cached view so the next createView builds a fresh one. Unlike the base class, it
    // compares against hardwareView rather than only currentView.
    if (hardwareView.equals(view)) {
      hardwareView.cleanup();
      hardwareView = null;
      if (currentView == view)
        currentView = null;
    } 
  }
  
  @Override
  public void cleanup() {
    super.cleanup();

    EventBus.getInstance().unsubscribe(this);
  }
  
}
