package ui.data.experiment;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.TclCommandManager;
import ui.UiAnnotations;
import ui.bdcmd.ExpRunCommands;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ahier.InstanceSequence;
import ui.data.chipscope.DebugNetManager;
import ui.data.common.FeatureFlags;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.report2.RunDeleteDialog;
import ui.dlg.report2.RunDeleteTask;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.ipcmds;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.project.ProjectState;
import ui.project.projecti;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.HOptionPane;
import ui.utils.time.Clock;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.SetTopModuleCommand;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;
import ui.views.experiment.DesignRunsView;
import ui.views.experiment.IterativeImplementationFlowView;
import ui.views.messages.MessageDialogBase;

/**
 * Native-backed manager for the design runs of a project.
 * 
 * Most commands that operate on or launch multiple runs can be found here.
 */
public class RunManager extends NativeWrapper implements TclEventListener
{
  private ProjectManager project;

  // Background worker that periodically updates the run data
  private BackgroundWorker updateWorker;

  // Runs that are not yet done or failed
  private HashSet<Experiment> pendingRuns = new HashSet<Experiment>();

  // The list of remote hosts to use for remote launch
  private ArrayList<Pair2<String, Integer>> remoteHosts;

  // The timer that fires events when pending runs are done
  private ActionTimer pendingTimer;
  /**
   * Set and removed together with pendingTimer.
   */
  private Predicate pendingPredicate;
  private boolean autoRefresh = true;

  // Fields used by launchRuns() to pass data to the launch tasks
  private RemoteCallback remoteCallback;
  /**
   * launchRuns fills these fields and the launch tasks and callbacks read them later.
   */
  private LaunchCallback launchCallback;
  private Component parentComponent;
  private String m_title;
  private String launchLabel;
  private String launchOptions = "";
  private boolean isCustomLaunch;
  private boolean hasStaleCheck;
  private boolean launchFlags;
  
  // The run state of this project
  private ProjectState projectRunStore;

  // Whether the ip catalog needs updating before the next run launch
  private boolean updateIpCatalog = false;

  // The default full experiment flow graph
  private ExpGraph expGraph;
  
  // The templatized experiment flow graph
  private ExpGraph templatizedGraph;
  
  // RunProviders for the view
  private RunProvider runSource;
  /**
   * Consulted only when runSource is also set.
   */
  private RunProvider secondaryRunSource;
  
  /**
   * Construct new run manager
   * @param handle - pointer to the C++ object with implementation data
   * @param proj - project this resource belongs to
   */
  public RunManager(long handle, ProjectManager proj)
  {
    super(handle);
    project = proj;
    projectRunStore = new ProjectState(proj);
    // Registers a timer with the project and listeners with EventBus, so this object stays
    // reachable from both until cleanup.
    initPendingRunTimer();
  }
  
  private void refreshRunsFromView()
  {
    // Uses the first window found for the project. runSource stays unchanged when there is no
    // window or no Design Runs view.
    PlanAhead pa = PlanAhead.getInstance();
    AppWindow win = pa.findWindowFor(project);
    if (win != null)
    {
      DesignRunsView runView = win.getSplitView().getDesignRunsView();
      
      if (runView != null)
        setRunSource(runView);
    }
  }
  
  public void setRunSource(RunProvider source)
  {
    runSource = source;
    // The worker starts the first time a non-null source arrives. Setting null does not stop it.
    if (runSource != null && updateWorker == null)
      startUpdateWorker(); 
  }

  public void setSecondaryRunSource(RunProvider source)
  {
    secondaryRunSource = source;
    if (secondaryRunSource != null && updateWorker == null)
      startUpdateWorker(); 
  }
  
  public int getRunCount()
  {
    // Counts runs on the native side directly, not through the run sources that iterateRuns uses.
    int runCount = projecti.HAPRRunMgr_runCount(handle);
    return runCount;
  }
  
  public ProjectState getRunStore()
  {
    return projectRunStore;
  }
  
  /**
   * Create a synthesis run
   * @param name - name of the run
   * @param options - options for the synthesis run
   * @param recipe - device info for the synthesis run
   * @param topRef - first file set of the run
   * @param constraintSet - second file set of the run
   * @return the created run, or null if none was created
   */
  public Experiment createSynthRun(String name, Experiment2 options, DeviceInfo recipe, 
                                      FileSet topRef, FileSet constraintSet)
  {
    // All four arguments are dereferenced through getPointer. A zero handle means the native side
    // created no run.
    long handle = projecti.HAPRRunMgr_createSynthRun(this.handle, name, options.getPointer(), 
                                    recipe.getPointer(), topRef.getPointer(), constraintSet.getPointer());
    if (handle == 0)
      return null;
    return new Experiment(handle);
  }
  
  /**
   * Get a vector of all experiment runs in the project
   * @return collection of runs
   */
  public Collection<Experiment> getRunList()
  {
    ArrayList<Experiment> runList = new ArrayList<Experiment>();
    Iterator<Experiment> itr = iterateRuns();
    while (itr.hasNext())
      runList.add(itr.next());
      
    return runList;
  }

  /**
   * Provide an iterator over all runs
   */
  public Iterator<Experiment> iterateRuns()
  {
    // If no runs source is available, get the runs from the view
    if (runSource == null && SwingUtilities.isEventDispatchThread())
      refreshRunsFromView();
    
    // When a run source exists, runs come from the view providers, always read on the event
    // dispatch thread. Secondary runs follow primary ones.
    if (runSource != null)
    {
      // Get the runs collection
      if (SwingUtilities.isEventDispatchThread())
      {
        // On the event dispatch thread the providers are read directly.
        // SwingUtilities.invokeAndWait throws an Error when called from that thread.
        ArrayList<Experiment> runs = new ArrayList<Experiment>();
        runs.addAll(runSource.getRuns());
        if (secondaryRunSource != null)
          runs.addAll(secondaryRunSource.getRuns());
        return runs.iterator();
      }

      // Off the event dispatch thread the providers are read on that thread while the caller
      // blocks. If the wait is interrupted or a provider throws, whatever was collected so far is
      // returned, possibly nothing.
      ArrayList<Experiment> runs = new ArrayList<Experiment>();
      try 
      {
        SwingUtilities.invokeAndWait(new Runnable() 
        {
          public void run() 
          {
            runs.addAll(runSource.getRuns());
            if (secondaryRunSource != null)
              runs.addAll(secondaryRunSource.getRuns());
          }
        });
      } 
      catch (InterruptedException e) {} 
      catch (InvocationTargetException e) {}    
      
      return runs.iterator();
    }
    // Without a run source, the native run list is used.
    ExpRunVector runList = new ExpRunVector();
    projecti.HAPRRunMgr_getAllRuns(handle, runList.getPointer());
    return runList.createIter();
  }
  
  /**
   * Gets a list of all runs that use the specified design
   * @param design - the design to search for in the run list
   * @return all matching runs as a list
   */
  public ArrayList<Experiment> getRunsForDesign(FileSet design)
  {
    ArrayList<Experiment> runs = new ArrayList<Experiment>();
    
    for (Experiment run : getRunList())
    {
      ExperimentConfig cfg = run.getConfig();
      
      if (cfg.getSourceSet().equals(design) || cfg.getConstraintSet().equals(design))
        runs.add(run);
    }
    
    return runs;  
  }
  
  /**
   * Test whether a string is not yet the name of a run
   */
  public boolean isUniqueRunName(String name)
  {
    return projecti.HAPRRunMgr_isUniqueRunName(handle, name);
  }

  /**
   * Update all runs
   */
  public void updateAllRuns()
  {
    // Called from the update worker thread every delay. The run store is refreshed after the
    // native update so it sees the new run state.
    projecti.HAPRRunMgr_updateAllRuns(handle);
    
    if (projectRunStore != null)
    {
      // Now update the run store as well
      projectRunStore.refresh();
    }
  }
  
  /**
   * Refresh (update) the design flow graph data as needed
   * @param mgr - the main view; nothing is refreshed if it is null
   * @param skipEvent - disable triggering of the graph update event
   * @param skipValidate - unused
   */
  private synchronized void refreshDesignGraph(MainViewManager mgr, boolean skipEvent, boolean skipValidate)
  {
    if (mgr != null)
    {
      // Views are refreshed only for a modified graph. Callers ensure expGraph is not null.
      if (expGraph.isModified())
      {
        // Refresh all design run views as necessary
        for (AppWindow win : PlanAhead.getInstance().getWindowsFor(project))
        {
          DockableView v = win.getSplitView().findViewByTitle(ViewType2.DESIGN_RUNS.getTooltip());
          if (v != null)
            ((DesignRunsView)v).refreshGraph();
        }
        
        // Finally force event
        if (!expGraph.isUpdating())
        {
          // The flag is cleared before the event fires. A listener that calls getExpGraph again
          // then sees the graph as unmodified and doesn't repeat the refresh. While the graph is
          // still updating, the flag stays set, so the next call refreshes the views again and
          // fires the event then.
          expGraph.setModified(false);
          if (!skipEvent)
          {
            GuiEvent expEvent = new GuiEvent(165, this);
            RunEventDispatcher.getInstance().fireEvent(project, expEvent);
          }
        }
      }
    }
  }
  
  
   /**
   * Refresh (update) the templatized flow graph data as needed
   * @param mgr - the main view; nothing is refreshed if it is null
   * @param skipEvent - disable triggering of the graph update event
   * @param skipValidate - unused
   */
  private synchronized void refreshTemplateGraph(MainViewManager mgr, boolean skipEvent, boolean skipValidate)
  {
    if (mgr != null)
    {
      if (templatizedGraph.isModified())
      {
        // Refresh all iterative implementation flow views as necessary
        for (AppWindow win : PlanAhead.getInstance().getWindowsFor(project))
        {
          DockableView v = win.getSplitView().findViewByTitle(ViewType2.ITERATIVE_IMPL_FLOW.getTooltip());
          if (v != null)
            ((IterativeImplementationFlowView)v).refreshGraph();
        }
        
        // Finally force event
        if (!templatizedGraph.isUpdating())
        {
          templatizedGraph.setModified(false);
          if (!skipEvent)
          {
            GuiEvent expEvent = new GuiEvent(165, this);
            RunEventDispatcher.getInstance().fireEvent(project, expEvent);
          }
        }
      }
    }
  }
  
  /**
   * Get the data model for the Design Runs window
   * @param mgr - the main view that is used to refresh the Design Runs views
   * @param skipEvent - disable triggering of the graph update event
   * @return the ExpGraph for the Design Runs window
   */
  public ExpGraph getExpGraph(MainViewManager mgr, boolean skipEvent)
  {
    // Make sure the Design Runs view gets updated
    if (expGraph != null)
    {
      // The first call only creates the graph, without refreshing views or firing an event. If
      // creation returns null, every later call tries to create it again.
      refreshDesignGraph(mgr, skipEvent, false);
      return expGraph;
    }
    
    expGraph = createExpGraph();
    return expGraph;
  }
  
  /**
   * Construct a new ExpGraph by calling the C++ factory method
   * @return the newly constructed ExpGraph
   */
  private ExpGraph createExpGraph()
  {
    long handle = projecti.HAPRRunMgr_createExpGraph(this.handle);
    if (handle == 0)
      return null;
    return new ExpGraph(handle);
  }
  
  /**
   * Get the templatized experiment graph
   * @param mgr - the main view that is used to refresh the iterative implementation flow views
   * @param skipEvent - disable triggering of the graph update event
   * @return the templatized ExpGraph
   */
  public ExpGraph getTemplatizedGraph(MainViewManager mgr, boolean skipEvent)
  {
    // Make sure the iterative implementation flow view gets updated
    if (templatizedGraph != null)
    {
      refreshTemplateGraph(mgr, skipEvent, false);
      return templatizedGraph;
    }
    
    templatizedGraph = createTemplatizedGraph();
    return templatizedGraph;
  }
  
  /**
   * Construct a new templatized ExpGraph by calling the C++ factory method
   * @return the newly constructed ExpGraph
   */
  private ExpGraph createTemplatizedGraph()
  {
    long handle = projecti.HAPRRunMgr_createTemplatizedExpGraph(this.handle);
    if (handle == 0)
      return null;
    return new ExpGraph(handle);
  }

  /**
   * Get the current synthesis run
   * @return synthesis run, or null if none is found
   */
  public Experiment getCurrSynthRun()
  {
    long handle = projecti.HAPRRunMgr_getCurrSynthRun(this.handle);
    if (handle == 0)
      return null;
    return new Experiment(handle);
  }

  /**
   * Get the current implementation run
   * @return the implementation run, or null if none is found
   */
  public Experiment getCurrImplRun()
  {
    long handle = projecti.HAPRRunMgr_getCurrImplRun(this.handle);
    if (handle == 0)
      return null;
    return new Experiment(handle);
  }
  
  /**
   * Returns true if the current implementation run is running or queued, or can be launched.
   * @param project - the project to check
   * @return false if there is no current implementation run
   */
  public boolean canLaunchImplementation(ProjectManager project)
  {
    Experiment run = getCurrImplRun();
    if (run != null)
    {
      if (run.isRunning() || run.isQueued())
        return true;
      return run.isImplLaunchable(project);
    }
    return false;
  }
  
  /**
   * Returns true if the current implementation run is queued, not started, or can be relaunched.
   * @return false if there is no current implementation run
   */
  public boolean canRelaunchImplementation(ProjectManager mgr)
  {
    Experiment run = getCurrImplRun();
    if (run != null)
    {
      if (run.isQueued() || !run.isStarted())
        return true;
      
      return run.isRelaunchable(mgr);
    }
    return false;
  }

  /**
   * Get a list of all currently active runs
   */
  public ArrayList<Experiment> getActiveRuns()
  {
    ArrayList<Experiment> runs = new ArrayList<Experiment>();
    
    for (Iterator<Experiment> i = project.getRunMgr().iterateRuns(); i.hasNext();)
    {
      Experiment run = i.next();
      if (run.isActive())
        runs.add(run);
    }

    return runs;
  }
  
  /**
   * Helper method to know if we have active runs or not
   */
  public boolean hasActiveRuns()
  {
    ArrayList<Experiment> runs = new ArrayList<Experiment>();
    
    for (Iterator<Experiment> i = project.getRunMgr().iterateRuns(); i.hasNext();)
    {
      Experiment run = i.next();
      if (run.isActive())
        return true;
    }
    
    return false;
  }

  
  /**
   * Starts the background worker thread.
   */
  private void startUpdateWorker()
  {
    updateWorker = new BackgroundWorker("Update Runs Swing Worker")
    {
      private int delay = 2000;
      
      @Override
      public Object doInBackground()
      {
        try
        {
          while (true)
          {
            // Wait a certain time until the next progress update
            Thread.sleep(delay);
            Thread.yield();
            
            // Check cancelation state
            if (AppEnvironment.isTerminating() ||
                PlanAhead.getInstance().isShutdownRequested()  ||
                ActionTimer.isDisableAllTimers())
            {
              return null;
            }
    
            // Register the current thread as being ok with running
            BackgroundWorker.addActive(this);
  
            // The shutdown checks above run only after each sleep, so the worker can notice
            // shutdown up to one delay late. Registration covers only the update, not the sleep.
            long start = Clock.currentTimeMillis();
            
            // Update the run data in the project
            updateAllRuns();
            
            long delta = Clock.currentTimeMillis()-start;
            // The interval backs off when an update takes more than half of it. For example, with
            // a 2000 ms delay an update of 1200 ms raises the delay to 3000 ms. It grows by 1000
            // ms per slow update, is capped at 10000 ms, and never shrinks again.
            if (delta > delay/2)
            {
              // Operation is taking too much time at once. Increase the update interval.
              delay = Math.min(10000, delay + 1000);
              AppEnvironment.log("WARNING: HSwingWorker (" + "Update Runs Swing Worker" + ") is taking " + delta +
                                      " ms. Increasing delay to " + delay + " ms.");
            }
            BackgroundWorker.removeActive(this);
          }
        }
        catch (InterruptedException e)
        {
          BackgroundWorker.removeActive(this);
        }
        
        return null;
      }
    };
    updateWorker.startWithPriority(1);
  }
  
  /**
   * Initialize the pending runs timer. This timer is responsible for keeping track of runs that are launched
   */
  private void initPendingRunTimer()
  {
    // Ticks every 2000 ms on behalf of the project it is registered with below.
    pendingTimer = new ActionTimer(2000, true, "ExpRunMgr Pending Runs Timer")
    {
      @Override
      public void timerActionPerformed()
      {
        if (AppEnvironment.isTerminating() || PlanAhead.getInstance().isShutdownRequested())
          return;

        // stopPendingTimer nulls the field, so a tick that arrives after stopping does nothing
        // except log in debug mode.
        if (pendingTimer != null)
        {
          // Pending runs are added before events are dispatched, so a run launched since the last
          // tick is tracked. A run that starts and finishes between two ticks is never added
          // (addPendingRuns skips done and failed runs), so it gets no done or failed event.
          if (autoRefresh && !AppEnvironment.isTaskRunning())
          {
            addPendingRuns();
            dispatchPendingRunEvents();
          }
        }
        else
        {
          if (AppEnvironment.isDebugLogging())
            AppEnvironment.logText("ExpRunMgr event fired after timer terminated.");
        }
      }
    };
    
    // Keeps the view predicate true while the startup flag is set, the timer is alive and any
    // pending run is not idle. Pending runs that are idle don't hold it true.
    pendingPredicate = new Predicate()
    {
      @Override
      public boolean test(Object x)
      {
        if (!AppEnvironment.isStartupFlag())
          return false;

        if (pendingTimer == null)
          return false;

        for (Experiment run : pendingRuns)
        {
          if (!run.isIdle())
              return true;
        }
        
        return false;
      }
    };

    // Removed again in stopPendingTimer.
    AppEnvironment.addViewPredicate(pendingPredicate);

    // Register the timer with the project
    project.registerTimer(pendingTimer);
    
    // Listeners are removed again in cleanup.
    EventBus.getInstance().addListener(EventType.PROJECT_CLOSE, null, this);
    EventBus.getInstance().addListener(EventType.PROJ_DESIGN_MODE_SET, project, this);
    EventBus.getInstance().addListener(EventType.RUN_ADD, project, this);
    EventBus.getInstance().addListener(EventType.RUN_DELETE, project, this);
    EventBus.getInstance().addListener(EventType.PROJECT_RENAME, null, this);
  }

  /**
   * Clears the list of pending runs.
   */
  private void clearPendingRuns()
  {
    pendingRuns.clear();
  }
  
  /**
   * Removes the given run from the list of pending runs.
   * @param run
   */
  private void removePendingRun(Experiment run)
  {
    pendingRuns.remove(run);
  }

  /**
   * Checks if at least one of the pending runs is running or queued.
   * @return true if at least one of the runs is running, false if not
   */
  public boolean hasRunningRuns()
  {
    // Looks only at runs the timer has added, so it can be false until the first tick after a
    // launch.
    for (Experiment run : pendingRuns)
    {
      if (run.isRunning() || run.isQueued())
        return true;
    }
    
    return false;
  }
  
  /**
   * Accessor for the pending runs.
   * @return the pending runs
   */
  @UiAnnotations.OverrideMarker
  public HashSet getPendingRuns()
  {
    // Returns the live set, not a copy. Changes made by callers affect what the timer dispatches.
    return pendingRuns;
  }
  
  /**
   * Simple null and empty check
   */
  @UiAnnotations.OverrideMarker
  public boolean hasPendingRuns()
  {
    return pendingRuns != null && !pendingRuns.isEmpty();
  }

  /**
   * Get the currently pending runs and add them to the list.
   */
  private void addPendingRuns()
  {
    Iterator<Experiment> it = iterateRuns();
    while (it.hasNext())
    {
      Experiment run = it.next();
      // Anything neither done nor failed counts as pending, including runs not yet started.
      if (!run.isDone() && !run.isFailed())
      {
        if (!pendingRuns.contains(run))
          pendingRuns.add(run);
      }
    }
  }
  
  /**
   * Gets a list of experiments marked as running or queued.
   * @return a list of running experiments
   */
  public Collection<Experiment> getRunningRuns()
  {
    ArrayList<Experiment> lst = new ArrayList<Experiment>();
    Iterator<Experiment> it = iterateRuns();
    while (it.hasNext())
    {
      Experiment run = it.next();
      if (run.isRunning() || run.isQueued())
        lst.add(run);
    }
    
    return lst;
  }
  
  /**
   * Counts the number of running or queued runs.
   * @return the number of running runs
   */
  public int countRunningRuns()
  {
    int count = 0;
    Iterator<Experiment> it = iterateRuns();
    while (it.hasNext())
    {
      Experiment run = it.next();
      if (run.isRunning() || run.isQueued())
        ++count;
    }
    
    return count;
  }
  
  /**
   * Counts the running or queued synthesis runs
   * @return the count
   */
  public int countReadyRuns()
  {
    int count = 0;
    Iterator<Experiment> it = iterateRuns();
    while (it.hasNext())
    {
      Experiment run = it.next();
      if (run.isSynthRun())
      {
        if (run.isRunning() || run.isQueued())
          ++count;
      }
    }
    
    return count;
  }

  /**
   * Get a list of runs that need to be launched
   * @return a list of runs that need to be launched
   */
  public ArrayList<Experiment> getRunsNeedingLaunch()
  {
    ArrayList<Experiment> launchList = new ArrayList<Experiment>();
    Iterator<Experiment> it = iterateRuns();
    while (it.hasNext())
    {
      Experiment run = it.next();
      if (run.needsLaunch())
        launchList.add(run);
    }

    return launchList;
  }

  /**
   * Counts the number of running or queued implementation runs.
   * @return the number of running implementation runs
   */
  public int countRunningImplRuns()
  {
    int count = 0;
    Iterator<Experiment> it = iterateRuns();
    while (it.hasNext())
    {
      Experiment run = it.next();
      if (run.isImplementation())
      {
        if (run.isRunning() || run.isQueued())
          ++count;
      }
    }
    
    return count;
  }
  
  /**
   * Show a prompt asking the user if they want to rerun out of date parent runs
   * @param win - the view from which to display the dialog
   * @param run - the run to check
   * @return 0 or 1 depending on the user's choice, 2 if the dialog was cancelled,
   *         -1 if there are no stale parent runs
   */
  public int confirmStaleParentRerun(ProjectDesignWindow win, Experiment run)
  {
    ExpRunVector staleRuns = run.getStaleParentRuns();
    
    if (staleRuns != null)
    {
      int size = staleRuns.size();
      if (size > 0)
      {
        // With the confirmation preference off, this returns 0 without asking.
        if (ColorScheme.getInstance().getBoolean("CONFIRM_RERUN_STALE_PARENT_RUNS", true))
        {
          PreferenceConfirmDialog dlg = null;
          
          if (run.isImplementation())
          {
            // The implementation run is being launched.
            if (size > 1)
            {
              dlg = new PreferenceConfirmDialog(
                  win.getOwnerFrame(),
                  JOptionPane.QUESTION_MESSAGE,
                  "Out-of-Context module run(s) and Synthesis run(s) are out-of-date. OK to launch " +
                  "Out-of-Context module run(s) and Synthesis run(s) first? Implementation will " +
                  "automatically start when runs complete.",
                  "CONFIRM_RERUN_STALE_PARENT_RUNS",
                  "Out-of-Context module run and Synthesis run are Out-of-date", false,
                  BaseDialog.OptionType.YES_NO_CANCEL_OPTION,
                  PAResource.ExpRunMgr_OUT_OF_CONTEXT_MODULE_RUN);
            }
            else
            {
              // This dialog stores its don't-ask choice under CONFIRM_RERUN_STALE_PARENT_RUNS, the
              // key the check above reads.
              dlg = new PreferenceConfirmDialog(
                  win.getOwnerFrame(),
                  JOptionPane.QUESTION_MESSAGE,
                  "Synthesis is out-of-date. OK to launch synthesis first? Implementation will " +
                  "automatically start when synthesis completes.",
                  "CONFIRM_RERUN_STALE_PARENT_RUNS",
                  "Synthesis is Out-of-date", false,
                  BaseDialog.OptionType.YES_NO_CANCEL_OPTION,
                  PAResource.ExpRunMgr_SYNTHESIS_OUT_OF_DATE_OK_TO_LAUNCH);
            }
          }
          else
          {
            String message = "Out-of-Context module run(s) is/are out-of-date. OK to launch " +
                             "Out-of-Context module run(s) first? Synthesis will automatically " +
                             "start when OOC module run(s) complete(s).";
            
            // A finished non-implementation run that needs no launch gets a yes/no dialog without
            // a cancel option.
            if (!run.needsLaunch() && run.isDone())
            {
              dlg = new PreferenceConfirmDialog(
                  win.getOwnerFrame(),
                  JOptionPane.QUESTION_MESSAGE,
                  "Out-of-Context module run(s) is/are out-of-date. OK to launch " +
                  "Out-of-Context module run(s)?",
                  "CONFIRM_RERUN_STALE_PARENT_RUNS",
                  "Out-of-Context module run(s) is/are Out-of-date", false,
                  BaseDialog.OptionType.YES_NO_OPTION,
                  PAResource.ExpRunMgr_OUT_OF_CONTEXT_MODULE_RUNS_OUT_OF_DATE);
            }
            else
            {
              dlg = new PreferenceConfirmDialog(
                  win.getOwnerFrame(),
                  JOptionPane.QUESTION_MESSAGE,
                  message,
                  "CONFIRM_RERUN_STALE_PARENT_RUNS",
                  "Out-of-Context module run(s) is/are Out-of-date", false,
                  BaseDialog.OptionType.YES_NO_CANCEL_OPTION,
                  PAResource.ExpRunMgr_OUT_OF_CONTEXT_MODULE_RUNS_ARE);
            }
          }
          
          dlg.showCentered();

          // Closing the dialog without a choice returns 2.
          if (dlg.isIdle())
            return 2;
          
          boolean halted = dlg.isHalted();
          // Stores the choice for later launches under RERUN_OUT_OF_DATE_PARENT_RUNS.
          ColorScheme.getInstance().setBoolean("RERUN_OUT_OF_DATE_PARENT_RUNS", halted);
            
          // Returns 0 when the dialog is halted or finished and 1 otherwise.
          return (halted || dlg.isFinished()) ? 0 : 1;
        }
        
        return 0;
      }
    }
    
    // No stale parents found
    return -1;
  }
  
  /**
   * Check whether module references are out-of-date and, if so, ask the user
   * whether they should be refreshed before launching.
   * @param win - view from which to display the dialog
   * @param run - the run to be launched
   * @return 0 to refresh and launch, 1 to launch, 2 if the launch was cancelled
   */
  public int confirmStaleModuleRefresh(ProjectDesignWindow win, Experiment run)
  {
    ProjectManager proj = win.getProject();
    // && binds tighter than ||. The test is therefore true when the implementation constraints
    // exist and their source is out of date, or when the module references exist and are out of
    // date.
    if (proj.getImplConstraints() != null && proj.getImplConstraints().getSource().isOutOfDate() || 
        (proj.getModuleReferences() != null && proj.getModuleReferences().isOutOfDate()))
    {
      String type = run.isImplementation() ? "Implementation" : "Synthesis";
      String title = "Run " + type;
      
      StringList failedPaths = new StringList();
      // The refresh is tried before the user is asked anything. If it fails and leaves readable
      // failed paths, the user can only launch anyway (returns 1) or cancel (returns 2). If it
      // fails with no paths, or succeeds, the refresh prompt below is still shown.
      if (proj.getModuleReferences() != null && !proj.getModuleReferences().refresh(failedPaths))
      {
        if (!failedPaths.isEmpty())
        {
          String message = "Module references are out-of-date and can not be refreshed.";
          StringBuilder buf = new StringBuilder();
          failedPaths.appendTo(buf);
          String extendedMessage = StringUtils2.normalize(buf.toString());
  
          if (StringUtils2.hasText(extendedMessage))
          {
            String launchAnyway = title + " with Stale Modules";
            String[] options = new String[]{launchAnyway, "Cancel"};
            int reply = HOptionPane.showOptions(win.getDialogParent(),
                                          StringUtils2.wrap(extendedMessage),
                                          title,
                                          JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.WARNING_MESSAGE,
                                          options,
                                          launchAnyway);
    
            return (reply == 0) ? 1 : 2;
          }
        }
      }
      
      String message = "Module references are out-of-date. Would you like to refresh the changed " +
                       "modules? " + type + " run will be launched automatically after refresh.";
      String[] options = new String[]{"Refresh and Launch", "Cancel"};

      int result = run.isImplementation() ?
                   HOptionPane.showOptions(win.getDialogParent(), message, title,
                                           JOptionPane.OK_CANCEL_OPTION,
                                           JOptionPane.QUESTION_MESSAGE, options,
                                           "Cancel") :
                   HOptionPane.showOptions(win.getDialogParent(), message , title ,
                                           JOptionPane.OK_CANCEL_OPTION,
                                           JOptionPane.QUESTION_MESSAGE, options,
                                           "Cancel");
  
      // Only the first button gives 0. Cancel or closing the dialog gives 2.
      return (result == 0) ? 0 : 2;
    }
    
    // Nothing is out of date, so the run launches without a prompt.
    return 1;
  }

  /**
   * Merges two ExpRunVectors, adding non-duplicated runs to the list passed in.
   * @param lst - the list to add to, or null to create a new one
   * @param v1 - the first run vector
   * @param v2 - the second run vector
   */
  /**
   * As below, for one run (none when null) followed by a list of runs (none when null).
   */
  public ArrayList<Experiment> mergeRuns(ArrayList<Experiment> lst, Experiment run, Collection<Experiment> runs)
  {
    if (lst == null)
      lst = new ArrayList<Experiment>();
    if (run != null && !lst.contains(run))
      lst.add(run);
    if (runs != null)
    {
      for (Experiment dep : runs)
      {
        if (!lst.contains(dep))
          lst.add(dep);
      }
    }
    return lst;
  }

  public ArrayList<Experiment> mergeRuns(ArrayList<Experiment> lst, ExpRunVector v1, ExpRunVector v2)
  {
    // v1 is merged before v2, and duplicates are found with equals. Entries already in lst stay
    // and are not deduplicated.
    if (lst == null)
      lst = new ArrayList<Experiment>();
    
    if (v1 != null && v1.size() > 0)
    {
      for (ExpRunIterator i = v1.createIter(); i.hasNext();)
      {
        Experiment dep = i.nextRun();
        if (!lst.contains(dep))
          lst.add(dep);
      }
    }

    if (v2 != null && v2.size() > 0)
    {
      for (ExpRunIterator i = v2.createIter(); i.hasNext();)
      {
        Experiment dep = i.nextRun();
        if (!lst.contains(dep))
          lst.add(dep);
      }
    }

    return lst;
  }

  /**
   * Cancels the background worker thread that updates run data.
   */
  private void stopUpdateWorker()
  {
    // Joins the worker thread, so no update runs after this returns. The field is nulled so
    // setRunSource or a design mode change can start a new worker.
    if (updateWorker != null)
    {
      updateWorker.cancelWorker();
      
      // Wait for the worker to properly be cleaned up (if necessary)
      updateWorker.joinThread();
      updateWorker = null;
    }
  }
  
  /**
   * Stop the timer that waits for pending runs
   */
  private void stopPendingTimer()
  {
    // Safe to call twice, because the field is nulled and the second call does nothing. Nulling
    // the timer also makes late ticks and the predicate no-ops.
    if (pendingTimer != null)
    {
      pendingTimer.stop();
      project.unregisterTimer(pendingTimer);
      pendingTimer = null;
      
      AppEnvironment.removeViewPredicate(pendingPredicate);
      pendingPredicate = null;
    }
  }
  
  /**
   * Dispatches design run related events for all completed and failed runs that are pending.
   */
  private void dispatchPendingRunEvents()
  {
    // The pending runs are removed after the events are dispatched
    ArrayList<Experiment> runs   = new ArrayList<Experiment>();
    // Finished runs are collected into lists and removed only after the loop, because removing
    // from the HashSet while iterating it would throw ConcurrentModificationException. isDone is
    // tested before isFailed, so a run reporting both goes into the done event only. Both events
    // fire before the runs leave pendingRuns, so listeners still find them through getPendingRuns.
    ArrayList<Experiment> done   = new ArrayList<Experiment>();
    ArrayList<Experiment> failed = new ArrayList<Experiment>();
    
    // Check each run whether it's finished or failed and dispatch the corresponding events.
    for (Experiment run : pendingRuns)
    {
      if (run.isDone())
      {
        runs.add(run);
        done.add(run);
      }
      else
      if (run.isFailed())
      {
        runs.add(run);
        failed.add(run);
      }
    }

    if (done.size() > 0)
    {
      GuiEvent doneEvent = new GuiEvent(157, this, done);
      RunEventDispatcher.getInstance().fireEvent(project, doneEvent);
    }
    
    if (failed.size() > 0)
    {
      GuiEvent failEvent = new GuiEvent(156, this, failed);
      RunEventDispatcher.getInstance().fireEvent(project, failEvent);
    }
    
    // Remove the runs that either finished or failed from the list of pending runs.
    for (Experiment run : runs)
      pendingRuns.remove(run);
  }

  /**
   * Release wrapped data manager
   */
  public synchronized void cleanup()
  {
    // The worker and timer are stopped first so neither touches the state cleared below.
    // updateAllRuns tolerates the null run store.
    stopUpdateWorker();
    stopPendingTimer();
    
    ArrayList<Experiment> d = new ArrayList<Experiment>();
    for (Experiment run : pendingRuns)
      d.add(run);
    
    for (Experiment run : d)
      pendingRuns.remove(run);

    EventBus.getInstance().removeListener(this);
    projectRunStore = null;
    expGraph = null;
  }

  /**
   * Handle the tcl events that we know about.
   * @param e - the tcl event we are processing
   */
  @Override
  public void handleTclEvent(TclEvent e)
  {
    EventType t = (EventType)e.getType();
    
    // Only the non-post close notification is acted on. PROJECT_CLOSE is registered with no
    // source, so close events for every project arrive here, hence the id comparison.
    if (e.isNotPostEvent() && t == EventType.PROJECT_CLOSE)
    {
      // Stop the worker and timer when this project is being closed
      ProjectManager proj = PlanAhead.getInstance().findProjectById(e.getFirstDataPtr());
      if (proj != null && proj.equals(project))
      {
        stopUpdateWorker();
        stopPendingTimer();
      }
    }
    else
    if (t == EventType.RUN_DELETE)
    {
      if (e.isNotPostEvent())
      {
        // This builds a fresh wrapper around the deleted run's pointer. It removes the stored run
        // only if Experiment.equals and hashCode treat wrappers of the same pointer as equal.
        Experiment deleted = new Experiment(e.getFirstDataPtr());
        pendingRuns.remove(deleted);
      }
    }
    else
    if (t == EventType.RUN_ADD)
    {
      // RUN_ADD has no post-event check, so every notification re-adds pending runs and tells both
      // providers.
      addPendingRuns();

      // Pass the event to the expRun view
      if (runSource != null)
        runSource.onRunsChanged();
      // Pass the event to the expRun view
      if (secondaryRunSource != null)
        secondaryRunSource.onRunsChanged();
    }
    else
    if (t == EventType.PROJ_DESIGN_MODE_SET)
    {
      // Stop updating before the mode changes, reinitialize and restart afterwards
      if (e.isNotPostEvent())
      {
        // Updating stops before the mode changes and is rebuilt afterwards. While autoRefresh is
        // false, timer ticks neither add nor dispatch pending runs.
        autoRefresh = false;
        clearPendingRuns();
        stopUpdateWorker();
      }
      else
      {
        // The update worker restarts here even if no run source is set.
        autoRefresh = true;
        clearPendingRuns();
        addPendingRuns();
        startUpdateWorker();
      }
    } 
  }
  
  /**
   * Callback receiving the result status of a launch
   */
  public interface LaunchCallback
  {
    void onLaunchResult(int status);
  }
  
  /**
   * Callback receiving whether the launch on remote hosts may go on
   */
  private interface RemoteCallback
  {
    void onConfirmed(boolean remoteAllowed);
  }
  
  public interface RunProvider
  {
    Collection<Experiment> getRuns();
    void onRunsChanged();
  }
  
  /**
   * Launch the given run with the options provided.
   * @param win - the window from which to display modal dialogs
   * @param parent - parent of the progress dialog to display
   * @param run - the run to launch
   * @param label - label of the launch
   * @param customLaunch - passed on to the launch command
   * @param custOpts - passed on to the launch command
   * @param par1Run - whether to check the runs with RunDeleteTask before launching
   * @param synthOnly - unused
   * @param completedOnly - whether a script-only launch finishes without launching
   * @param launchCallback - the callback to receive the launch result
   */
  public void launchRun(ProjectDesignWindow win, Component parent, final Experiment run, String label,
                        boolean customLaunch, String custOpts, boolean par1Run, boolean synthOnly,
                        boolean completedOnly, LaunchCallback launchCallback)
  {
    // A one-element list. skipDialog is always true and maintainLsf and addToCatalog are always
    // false, so single-run launches never use LSF or remote flags and never update the ip catalog.
    launchRuns(win, parent, new ArrayList<Experiment>(1) {{ add(run); }}, label, customLaunch,
               custOpts, par1Run, synthOnly, completedOnly, true, false, false, launchCallback);
  }
  
  /**
   * Launch the given runs with the options provided; see launchRuns
   */
  public void launchRun(ProjectDesignWindow win, Component parent, List<Experiment> runsToLaunch,
                        String label, boolean customLaunch, String custOpts, boolean par1Run,
                        boolean synthOnly, boolean completedOnly, boolean skipDialog,
                        boolean maintainLsf, boolean addToCatalog, LaunchCallback launchCallback)
  {
    launchRuns(win, parent, new ArrayList<Experiment>(runsToLaunch), label, customLaunch, custOpts, par1Run,
               synthOnly, completedOnly, skipDialog, maintainLsf, addToCatalog, launchCallback);
  }

  /**
   * Launch the given runs with the options provided.
   * @param win - the window from which to display modal dialogs
   * @param parent - parent of the progress dialog to display
   * @param runsToLaunch - a list of runs to launch
   * @param label - label of the launch
   * @param customLaunch - passed on to the launch command
   * @param custOpts - passed on to the launch command
   * @param par1Run - whether to check the runs with RunDeleteTask before launching
   * @param synthOnly - unused
   * @param completedOnly - whether a script-only launch finishes without launching
   * @param skipDialog - whether to let UnsavedChangesManager handle unsaved changes before starting
   * @param maintainLsf - the launch flag passed to ExperimentJobs
   * @param addToCatalog - whether to update the ip catalog before launching
   * @param launchCallback - the callback to receive the launch result
   */
  public void launchRuns(ProjectDesignWindow win, Component parent, ArrayList<Experiment> runsToLaunch,
                         String label, boolean customLaunch, String custOpts, boolean par1Run,
                         boolean synthOnly, boolean completedOnly, boolean skipDialog,
                         boolean maintainLsf, boolean addToCatalog, LaunchCallback launchCallback)
  {
    // These fields are overwritten on every call. The host check, the launch task and the dialogs
    // read them later, when they run, not when they are created.
    this.launchCallback = launchCallback;
    launchLabel = label;
    parentComponent = parent;
    isCustomLaunch = customLaunch;
    launchOptions = custOpts;
    hasStaleCheck = par1Run;
    launchFlags = maintainLsf;
    updateIpCatalog = addToCatalog;
    
    m_title = AppWindow.buildWindowTitle(win.getProject());
    final MainViewManager mainView = win.getSplitView();
    
    if (hasStaleCheck)
    {
      // If checkpoints cannot be moved, the launch is reported as failed and nothing is launched.
      if (!RunDeleteTask.moveCheckpoints(parentComponent, runsToLaunch))
      {
        if (launchCallback != null)
          launchCallback.onLaunchResult(TaskStatus.STATUS_FAILED);
        
        return;
      }
    }
    
    // With the LSF submit flag, completedOnly reports success without launching. The scripts
    // notice appears only when a callback is given and the remote submit flag is set.
    if (completedOnly && ExperimentJobs.isLsfSubmitFlag(launchFlags))
    {
      // Not launching anything directly
      if (launchCallback != null)
      {
        launchCallback.onLaunchResult(TaskStatus.STATUS_DONE);
        
        if (ExperimentJobs.isRemoteSubmitFlag(launchFlags))
          showScriptsGenerated();
      }
      
      return;
    }
    
    // Check whether the launch validation process should prevent the run from being launched
    if (!checkLaunchAllowed(win, runsToLaunch, launchOptions))
      return;
    
    // A true result means the remote host check dialog has taken over. The runs then start from
    // its callback, and the unsaved-changes step below is skipped on that path. The callback reads
    // the launchCallback field, which shadows the parameter and can be replaced by a later
    // launchRuns call before the check finishes. If checkLaunchAllowed refused above, the method
    // has already returned without calling the callback.
    if (checkRemoteHosts(new RemoteCallback()
    {
      public void onConfirmed(boolean remoteAllowed)
      {
        if (remoteAllowed)
          startDesignRuns(runsToLaunch, mainView);
        else if (RunManager.this.launchCallback != null)
          RunManager.this.launchCallback.onLaunchResult(TaskStatus.STATUS_FAILED);
      }
    }))
      return;
    
    if (skipDialog)
    {
      // Only the skipDialog path waits for unsaved changes. A true result is reported to the
      // caller as a failed launch, and the Runnable starts the runs once the changes are handled.
      UnsavedChangesManager waitUpUtil = new UnsavedChangesManager(mainView);
      
      // Start the runs once the unsaved changes are dealt with
      if (waitUpUtil.confirmSaveBeforeClose("launching " + launchLabel, new Runnable()
        {
          public void run()
          {
            startDesignRuns(runsToLaunch, mainView);
          }
        }))
      {
        // Tell the caller that the launch did not happen
        if (launchCallback != null)
          launchCallback.onLaunchResult(TaskStatus.STATUS_FAILED);
      }
    }
    else
      startDesignRuns(runsToLaunch, mainView);
  }
  
  public void launchNextStep(final Component parent, final Experiment run, final ExpRunStep options)
  {
    // On refusal, the launchCallback field from the last launchRuns call is told the launch
    // failed.
    if (checkRemoteHosts(new RemoteCallback()
      {
        public void onConfirmed(boolean remoteAllowed)
        {
          if (remoteAllowed)
            launchNextStepDialog(parent, run, options);
          else if (launchCallback != null)
            launchCallback.onLaunchResult(TaskStatus.STATUS_FAILED);
        }
      }))
      return;
    
    launchNextStepDialog(parent, run, options);
  }
  
  public void launchNextStepDialog(final Component parent, final Experiment run, final ExpRunStep options)
  {
    // This method sets only parentComponent. launchFlags and updateIpCatalog keep whatever the
    // last launchRuns call left, or false if there was none.
    parentComponent = parent;
    
    Task task = new Task()
    {
      @Override
      public String getProgressTitle()
      {
        return "Launch Next Step";
      }

      @Override
      public String getMessage()
      {
        return "Launching next step...";
      }
      
      @Override
      public boolean isCancelable()
      {
        return false;
      }
      
      @Override
      public void performWork()
      {
        // The LSF branch always launches one job. The local branch ignores numToLaunch and uses
        // launchNextStep.
        int numToLaunch = ExperimentJobs.getNumJobsToLaunch(launchFlags);
        boolean remote = ExperimentJobs.isLaunchRemotely(launchFlags);
        boolean lsf = ExperimentJobs.isLaunchLsf(launchFlags);
        
        String remoteJobStartCmd = null;
        ArrayList<Pair2<String, Integer>> hostPairs = null;
        ArrayList<String> emailJobInfos = null;
        String preJobScript = null;
        String postJobScript = null;
        String staticRemoteArgs = null;
        boolean remoteEmailAlways = false;
        
        ArrayList<Experiment> runs = new ArrayList<Experiment>();
        runs.add(run);

        // Update the ip catalog if necessary
        if (updateIpCatalog)
          ipcmds.updateStaleIPCatalog();
        
        // Reset the run if there are options
        if (options != null)
          ExpRunCommands.resetRun(project, run, options, true);

        if (remote)
        {
          hostPairs = getRemoteHosts();
          remoteJobStartCmd = ExperimentJobs.getRemoteJobCmd();
          emailJobInfos = ExperimentJobs.getJobEmailAddresses();
          preJobScript = ExperimentJobs.getPreJobScript();
          postJobScript = ExperimentJobs.getPostJobScript();
          remoteEmailAlways = ExperimentJobs.isEmailEveryJob();
          ExpRunCommands.launchRuns(project, runs, numToLaunch, true, "", false, false,
                                   getLaunchDirectory(), false, hostPairs, remoteJobStartCmd, 
                                   emailJobInfos, preJobScript, postJobScript, 
                                   staticRemoteArgs, remoteEmailAlways);
        }
        else if (lsf)
        {
          String lsfOpts;
          
          lsfOpts = (FeatureFlags.isClusterMode()) ? ExperimentJobs.getClusterConfName() : ExperimentJobs.getLsfRunCmd();                        
          ExpRunCommands.launchRuns(project, runs, 1, true, "", false, false, getLaunchDirectory(),
                                   false, hostPairs, remoteJobStartCmd, emailJobInfos, preJobScript,
                                   postJobScript, lsfOpts, remoteEmailAlways);
        }
        else
          ExpRunCommands.launchNextStep(project, run);
      }

      // Nothing is reported back here, so no LaunchCallback hears the result of a next-step
      // launch.
      @Override
      public void onFinished(int status)
      {}

      @Override
      public boolean isClosable()
      {
        return true;
      }

      @Override
      public boolean isRetryable()
      {
        return false;
      }
    };
    
    ProgressDialog pd = new ProgressDialog(parent, task);
    pd.start();
  }
  
  private void showScriptsGenerated()
  {
    String title = "Scripts Generated";
    // The preference key spelling must match the stored preference exactly.
    if (ColorScheme.getInstance().getBoolean("NOTIFY_GENERATE_SCRIPTSS_SUCCESS", true))
    {
      // The dismiss button is taken out of its container before the dialog shows.
      PreferenceConfirmDialog confirmDlg = new PreferenceConfirmDialog(
        parentComponent, JOptionPane.INFORMATION_MESSAGE,
        "Scripts Generated Successfully", "NOTIFY_GENERATE_SCRIPTSS_SUCCESS",
        title, false, PAResource.ExpRunMgr_SCRIPTS_GENERATED_SUCCESSFULLY);
      // Remove the dismiss button
      confirmDlg.getDismissButton().getParent().remove(confirmDlg.getDismissButton());
      confirmDlg.showCentered();
    }
  }

  /**
   * Start the given runs in a progress dialog
   * @param allRuns - the runs to start
   * @param mainView - the main view used after the launch finished
   */
  private void startDesignRuns(ArrayList<Experiment> allRuns, MainViewManager mainView)
  {
    // Show the standard progress dialog running the launch task
    DesignRunLaunchTask task = new DesignRunLaunchTask(allRuns, mainView);
    ProgressDialog pd = new ProgressDialog(parentComponent, task);
    pd.getDismissButton().setVisible(false);
    pd.start();
  }
  
  private boolean allRunsReady(ArrayList<Experiment> runs)
  {
    for (Experiment exp : runs)
    {
      if (!exp.isReady())
        return false;
    }
    
    return true;
  }
  
  /**
   * Validate whether the given runs can be launched given the current state of the project.
   * @param win - the window from which to display dialogs
   * @param runs - the runs to test
   * @param opts - the launch options passed to the reset confirmation
   * @return true if the runs can be started
   */
  private boolean checkLaunchAllowed(ProjectDesignWindow win, ArrayList<Experiment> runs, String opts)
  {
    // With the LSF submit flag set, every check below is skipped. Otherwise the checks run in
    // order, each may show a dialog, and the first refusal stops the launch.
    if (ExperimentJobs.isLsfSubmitFlag(launchFlags))
      return true;

    if (!confirmLaunchDirectory())
      return false;

    if (!RunDeleteDialog.confirmReset(win, parentComponent, runs, "launching", opts))
      return false;

    if (!RunDeleteDialog.isResetAllowed(win, runs))
      return false;

    if (!checkDesignForPlaceAndRoute(runs))
      return false;
    
    if (!win.canProceed())
      return false;

    if (!checkRunsAllowed(win, "Run " + launchLabel, runs))
      return false;

    // The synthesis top is checked only when the project has no top and at least one run is not
    // ready. allRunsReady is true for an empty list.
    if (!project.isTopDefined())
    {
      if (!allRunsReady(runs))
      {
        if (!SetTopModuleCommand.checkSynthesisTop(win))
          return false;
      }
    }

    return true;
  }
  
  public boolean checkRunsAllowed(ProjectDesignWindow win, String runType, ArrayList<Experiment> runs)
  {
    for (Experiment run : runs)
    {
      if (run.isSynthRun())
      {
        if (!win.confirmRunFor(runType, run.getConfig().getConstraintSet()))
          return false;
      }
    }
    
    return true;
  }
  
  private boolean confirmLaunchDirectory()
  {
    String launchDir = getLaunchDirectory();
    if (!project.isDefaultLaunchDir(launchDir))
    {
      if (HOptionPane.showMessageOfType(parentComponent, "The proposed launch directory is " +
          "non-default and will reduce the portability of this project. Do you wish to " +
          "proceed anyway?", m_title, JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION)
        return false;
    }
    
    return true;
  }

  /**
   * Test if the current design in the project is launchable.
   * @param runs - the list of experiments that are going to run
   * @return user response to PAR warning
   */
  private boolean checkDesignForPlaceAndRoute(ArrayList<Experiment> runs)
  {
    // With a null view the cell scan is skipped, so this returns true without showing a dialog.
    return confirmUndefinedCells(null, new ArrayList<Pblock>());
  }

  /**
   * Ask the user whether to proceed if the given netlist view has undefined cells.
   * @param debugView - the netlist view to check, may be null to skip the check
   * @param pblocks - unused
   * @return true if there are no undefined cells or the user chose to proceed
   */
  private boolean confirmUndefinedCells(NetlistTreeView debugView, ArrayList<Pblock> pblocks)
  {
    boolean hasUndefinedCells = false;
    
    // Try to find at least one undefined cell
    breakpoint:{
    // The labeled block lets the first undefined cell leave the loop at once. A black box counts
    // as undefined when there is no debug manager or cell info, or when the info says it is
    // undefined.
    if (debugView != null)
    {
      DebugNetManager cs = project.getChipscopeHandle(debugView);
      for (InstanceSequence seq = debugView.getInstances(); seq.hasNext();)
      {
        CellInstance cell = (CellInstance) seq.nextItem();
        if (cell.isBlackBox())
        {
          if (cs == null || cs.getCellInfo(cell) == null || cs.getCellInfo(cell).isUndefined())
          {
            hasUndefinedCells = true;
            break breakpoint;
          }
        }
      }
    }
    }
    
    if (!hasUndefinedCells)
      return true;

    String message = "One or more cells in the design you are about to " +
                     "send to Place and Route is undefined (marked as a " +
                     "Black Box). This will most likely cause an error. " +
                     "Do you wish to proceed?";

    return HOptionPane.showMessageOfType(parentComponent, message, m_title, 
                                         JOptionPane.OK_CANCEL_OPTION, 
                                         JOptionPane.WARNING_MESSAGE) 
                                         == JOptionPane.OK_OPTION;
  }

  public ArrayList<Pair2<String, Integer>> getRemoteHosts()
  {
    // Null until a remote host check has run performWork. Launch paths that use it run only after
    // checkRemoteHosts has run the check.
    return remoteHosts;
  }

  public String getLaunchDirectory()
  {
    return project.getDefaultLaunchDir();
  }
  
  public boolean shouldShowLaunchOptions()
  {
    if (!ColorScheme.getInstance().getBoolean("SHOW_EDIT_LAUNCH_OPTIONS", true))
      // User declined to see the options dialog in the past - don't show it again.
      return false;

    return true;
  }
  
  /**
   * Show the user a prompt confirming that they wish to reset runs before a
   * report strategy change can be allowed.
   * @param win - the window from which to display the dialog
   * @return the index of the chosen option
   */
  public int confirmResetRuns(ProjectDesignWindow win)
  {
    String title = "Reset Runs";
    String message = "Changing the run report strategy will reset the run and remove all existing reports.";
    String[] buttons = new String[] {"Reset", "Cancel"};
    
    int dialogResult = HOptionPane.showOptions(win.getDialogParent(), message , title ,
                                                JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.QUESTION_MESSAGE , buttons, 
                                                "Cancel");
                                                
    return dialogResult;
  }
  
  /////////////////////////////////////////////
  // Remote Job Submission Setup Task
  /////////////////////////////////////////////
  
  private boolean checkRemoteHosts(RemoteCallback callback)
  {
    // The check runs only on Linux with the remote launch flag set. Otherwise false is returned
    // and the caller launches directly. The callback is kept in a field and called once from
    // onFinished.
    if (AppEnvironment.isLinuxRun() && ExperimentJobs.isLaunchRemotely(launchFlags))
    {
      remoteCallback = callback;
      RemoteHostCheckStep step = new RemoteHostCheckStep();
      new ProgressDialog(parentComponent, step).start();
      return true;
    }
    
    return false;
  }
  
  private class RemoteHostCheckStep extends MessageDialogBase
  {
    private StringList checkedHosts = new StringList();
    private int inaccessibleCount;
    private StringList accessibleHosts;
    
    @Override
    public String getProgressTitle()
    {
      return "Check Remote Hosts";
    }

    @Override
    public String getMessage()
    {
      return "Checking remote hosts...";
    }
    
    @Override
    public boolean isCancelable()
    {
      return false;
    }
    
    @Override
    public void performWork()
    {
      ArrayList stored;
      
      stored = ColorScheme.getInstance().getHostPairs();

      remoteHosts = new ArrayList<Pair2<String, Integer>>();
    
      // Each stored entry must be a Triple of hostname String, job count Integer and enabled
      // Boolean. Any other type fails these casts with ClassCastException. remoteHosts is rebuilt
      // from scratch on every check, keeping only enabled hosts.
      for (Triple hostInfo : (ArrayList<Triple>) stored)
      {
        String hostname = (String) hostInfo.getFirst();
        int jobCount = (Integer) hostInfo.getSecond();
        boolean enabled = (Boolean) hostInfo.getThird();
        
        if (enabled)
        {
          checkedHosts.add(hostname);
          remoteHosts.add(new Pair2<String,Integer>(hostname, Integer.valueOf(jobCount)));
        }
      }

      // handle edge-case where no hosts are configured
      if (checkedHosts.size() > 0)
      {
        // Only reached with at least one enabled host. Otherwise accessibleHosts stays null and
        // testHosts is never called, and onFinished returns before using either.
        accessibleHosts = new StringList();
        StringList unused = new StringList();
        TaskStatus status = TclCommandManager.getCurrentStatus();
        inaccessibleCount = ExperimentJobs.testHosts(checkedHosts, ExperimentJobs.getRemoteJobCmd(), 
                                                     accessibleHosts, unused, status);
      }
    }
    
    @Override
    public void onFinished(int status)
    {
      if (checkedHosts.size() == 0)
      {
        HOptionPane.showTranslated(parentComponent, "No remote hosts have been defined. " +
            "Please configure remote hosts or else launch on your local host.", m_title, 
            JOptionPane.ERROR_MESSAGE);
        remoteCallback.onConfirmed(false);
        return;
      }
      
      int configuredCount = checkedHosts.size();
      // For example, 4 enabled hosts with 1 inaccessible leaves 3. Zero remaining stops the launch
      // with an error message.
      int remoteHostsCount = configuredCount - inaccessibleCount;
      
      if (remoteHostsCount == 0)
      {
        HOptionPane.showTranslated(parentComponent, "Unable to launch runs, as none of the " +
          "defined remote hosts can be accessed. Please resolve these connection issues before " +
            "launching remotely.", m_title, JOptionPane.ERROR_MESSAGE);
        remoteCallback.onConfirmed(false);
        return;
      }

      // Remove the hosts not listed as accessible by the host test from the remote hosts
      ArrayList<Pair2<String, Integer>> toRemove = new ArrayList<Pair2<String, Integer>>(remoteHosts);

      for (NameIterator i = accessibleHosts.nameIterator(); i.hasNext();)
      {
        String host = i.nextName();

        for (Pair2<String, Integer> pair : remoteHosts)
        {
          if (pair.getFirst().equals(host))
            toRemove.remove(pair);
        }
      }
        
      for (Pair2<String, Integer> pair : toRemove)
        remoteHosts.remove(pair);

      if (inaccessibleCount > 0)
      {
        // Builds for example "1 of 4 hosts cannot be accessed. OK to launch on the remaining 3
        // hosts?". The first plural follows the configured count and the second follows the
        // remaining count, so 2 configured and 1 unreachable gives "1 of 2 hosts ... remaining 1
        // host?".
        String message = "" + inaccessibleCount + " of " + configuredCount + " host";
        if (configuredCount > 1)
          message += "s";
        message += " cannot be accessed. OK to launch on the remaining " + remoteHostsCount + " host";
        if (remoteHostsCount > 1)
          message += "s";
        message += "?";

        int reply = HOptionPane.showMessageOfType(parentComponent, message, m_title, 
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        // Any reply other than OK cancels the remote launch.
        if (reply != JOptionPane.OK_OPTION)
        {
          remoteCallback.onConfirmed(false);
          return;
        }
      }
      
      remoteCallback.onConfirmed(true);
    }

    @Override
    public boolean isClosable()
    {
      return false;
    }
  }
  
  ////////////////////////////////////////////
  // Design Run Launch Task
  ////////////////////////////////////////////

  private class DesignRunLaunchTask extends RunKillAction
  {
    private RunDeleteTask runLauncher;
    private MainViewManager parentView;
    
    private DesignRunLaunchTask(ArrayList<Experiment> runs, MainViewManager parentView)
    {
      // runs is the list kept by RunKillAction. runLauncher is always built, but its performWork
      // runs only when hasStaleCheck is set. Its onFinished always runs.
      super(runs, project);

      this.parentView = parentView;
      runLauncher = new RunDeleteTask(project, this.runs, true, null);
    }

    @Override
    public String getProgressTitle()
    {
      return "Starting Design Runs";
    }

    @Override
    public String getMessage()
    {
      return "Starting design runs...";
    }
    
    @Override
    public boolean isCancelable()
    {
      return false;
    }
    
    @Override
    public void performWork()
    {
      // Initialize variables
      int numToLaunch = ExperimentJobs.getNumJobsToLaunch(launchFlags);
      // Flags are read when the task runs, from the fields launchRuns set last.
      boolean scriptOnly = ExperimentJobs.isRemoteSubmitFlag(launchFlags);
      boolean remote = ExperimentJobs.isLaunchRemotely(launchFlags);
      boolean lsf = ExperimentJobs.isLaunchLsf(launchFlags);
      String launchDir = getLaunchDirectory();

      // Paired with stopCollecting in onFinished.
      beginCollecting(true);

      // Update the ip catalog if necessary
      if (updateIpCatalog)
        ipcmds.updateStaleIPCatalog();

      if (hasStaleCheck)
        runLauncher.performWork();

      String remoteJobStartCmd = null;
      ArrayList<Pair2<String, Integer>> hostPairs = null;
      String lsfRunCmd = null;
      ArrayList<String> emailJobInfos = null;
      String preJobScript = null;
      String postJobScript = null;
      boolean remoteEmailAlways = false;
      
      if (remote)
      {
        hostPairs = getRemoteHosts();
        remoteJobStartCmd = ExperimentJobs.getRemoteJobCmd();
        emailJobInfos = ExperimentJobs.getJobEmailAddresses();
        preJobScript = ExperimentJobs.getPreJobScript();
        postJobScript = ExperimentJobs.getPostJobScript();
        remoteEmailAlways = ExperimentJobs.isEmailEveryJob();
      }
      else if (lsf)
      {
        lsfRunCmd = (FeatureFlags.isClusterMode()) ? ExperimentJobs.getClusterConfName() : ExperimentJobs.getLsfRunCmd();                        
        // LSF overrides the job count from the flags with a single job.
        numToLaunch = 1; // launch with a single job
      }
      
      ExpRunCommands.launchRuns(project, runs, numToLaunch, isCustomLaunch, launchOptions,
                                scriptOnly, false, launchDir, false, hostPairs,
                                remoteJobStartCmd, emailJobInfos, preJobScript,
                                postJobScript, lsfRunCmd, remoteEmailAlways);

    }

    @Override
    public void onFinished(int status)
    {
      stopCollecting();
      runLauncher.onFinished(status);
      
      // Notify the user that the scripts were generated
      if (status == TaskStatus.STATUS_DONE && 
          ExperimentJobs.isRemoteSubmitFlag(launchFlags))
      {
        showScriptsGenerated();
      }
      
      // Display dialogs if needed
      showDialogFor(parentView);
      
      // The caller hears the status last, after the scripts notice and any view dialogs.
      if (launchCallback != null)
        launchCallback.onLaunchResult(status);
    }

    @Override
    public boolean isClosable()
    {
      return true;
    }

    @Override
    public boolean isRetryable()
    {
      return true;
    }
  }

  /**
   * Get all runs of the project, as a new list
   * @return the runs
   */
  public ArrayList<Experiment> getRuns()
  {
    return new ArrayList<Experiment>(getRunList());
  }

  public ArrayList<Experiment> getExperiments()
  {
    return getRuns();
  }

  /**
   * Gets all runs that use the specified design
   */
  public ArrayList<Experiment> getRunsUsing(FileSet design)
  {
    return getRunsForDesign(design);
  }

  public boolean hasSynthesisRuns()
  {
    for (Experiment run : getRunList())
    {
      if (run.isSynthesisRun())
        return true;
    }
    return false;
  }

  /**
   * The run the project shows results of
   */
  public Experiment getCurrentExperiment()
  {
    return project.getActiveRun();
  }

  /**
   * The run furthest along the flow: the current implementation run, else the current synthesis run
   */
  public Experiment getLatestRun()
  {
    Experiment impl = getCurrImplRun();
    return impl != null ? impl : getCurrSynthRun();
  }

  public ProjectState getState()
  {
    return getRunStore();
  }

  public void setRunProvider(RunProvider source)
  {
    setRunSource(source);
  }

  public ExpGraph getGraphFor(MainViewManager mgr, boolean skipEvent)
  {
    return getExpGraph(mgr, skipEvent);
  }

  public ExpGraph getRoot(MainViewManager mgr, boolean skipEvent)
  {
    return getExpGraph(mgr, skipEvent);
  }

  public ExpGraph getRunTree(MainViewManager mgr, boolean skipEvent)
  {
    return getExpGraph(mgr, skipEvent);
  }

  public boolean isLaunchDialogEnabled()
  {
    return shouldShowLaunchOptions();
  }

  public boolean promptsForLaunchOptions()
  {
    return shouldShowLaunchOptions();
  }

  /**
   * Asks whether stale parent runs are to be rerun first
   * @return 0 or 1 depending on the user's choice, 2 if cancelled, -1 if none is stale
   */
  public int checkStaleNetlists(ProjectDesignWindow win, Experiment run)
  {
    return confirmStaleParentRerun(win, run);
  }

  /**
   * Asks whether out-of-date constraints and modules are to be refreshed first
   * @return 0 to refresh and launch, 1 to launch, 2 if the launch was cancelled
   */
  public int confirmConstraintUpdates(ProjectDesignWindow win, Experiment run)
  {
    return confirmStaleModuleRefresh(win, run);
  }

  /**
   * Whether the debug setup can be run on the netlist before implementation
   */
  public boolean canSetupRun(ProjectDesignWindow win, NetlistTreeView netlist)
  {
    return netlist != null && projecti.HAPRRunMgr_canSetupRun(handle);
  }

  /**
   * Launch the given runs with the options provided; see launchRuns
   */
  public void launch(ProjectDesignWindow win, Component parent, ArrayList<Experiment> runsToLaunch,
                     String label, boolean customLaunch, String custOpts, boolean par1Run,
                     boolean synthOnly, boolean completedOnly, boolean skipDialog,
                     boolean maintainLsf, boolean addToCatalog, LaunchCallback launchCallback)
  {
    launchRuns(win, parent, runsToLaunch, label, customLaunch, custOpts, par1Run, synthOnly,
               completedOnly, skipDialog, maintainLsf, addToCatalog, launchCallback);
  }

    public ExpGraph getGraph(Design design, boolean flag)
    {
        long ptr = xperimenti.RunManager_getGraph(handle, NativeHandles.of(design), flag);
        return ptr != 0 ? new ExpGraph(ptr) : null;
    }

    /**
     * Adds the runs that give a run its netlists to the list: its dependencies, then its stale
     * dependencies, with no run twice; see mergeRuns.
     * @param lst - the list to add to, or null to create a new one
     */
    public ArrayList<Experiment> collectNetlistRuns(ArrayList<Experiment> lst, ArrayList<Experiment> dependencies, ExpRunVector staleDependencies)
    {
        if (lst == null)
            lst = new ArrayList<Experiment>();
        if (dependencies != null)
        {
            for (Experiment dep : dependencies)
            {
                if (!lst.contains(dep))
                    lst.add(dep);
            }
        }
        return mergeRuns(lst, staleDependencies, null);
    }

    /**
     * Adds the runs that must complete before a run can launch to the list: its parent run and
     * its out-of-context runs, those not done yet, with no run twice.
     * @param lst - the list to add to, or null to create a new one
     */
    public ArrayList<Experiment> collectRunsToLaunch(ArrayList<Experiment> lst, Experiment parentRun, ArrayList<Experiment> oocRuns)
    {
        if (lst == null)
            lst = new ArrayList<Experiment>();
        if (parentRun != null && !parentRun.isDone() && !lst.contains(parentRun))
            lst.add(parentRun);
        if (oocRuns != null)
        {
            for (Experiment ooc : oocRuns)
            {
                if (!ooc.isDone() && !lst.contains(ooc))
                    lst.add(ooc);
            }
        }
        return lst;
    }

    /**
     * The runs to reset before they are relaunched over the given step range: those of the
     * given runs that have results in the range.
     */
    public ArrayList<Experiment> collectRunsToReset(ArrayList<Experiment> runs, ExpRunStep firstStep, ExpRunStep lastStep)
    {
        ExpRunVector selected = new ExpRunVector();
        projecti.HAPRRunMgr_collectRunsToReset(handle, new ExpRunVector(runs).getPointer(),
            firstStep != null ? firstStep.getPointer() : 0, lastStep != null ? lastStep.getPointer() : 0,
            selected.getPointer());
        return selected.toList();
    }
}
