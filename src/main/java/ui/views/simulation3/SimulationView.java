/*
 * Keeps one simulation tab per simulator handle inside the main view manager and tracks which tab
 * is active. It subscribes to three TCL event types at construction. When simulations already
 * exist, it polls until the GUI is idle and then builds tabs and waveform views for them on the
 * event thread. TCL events create tabs, open source files at a line and switch the active
 * simulation; creation and source opening are accepted only by the window that owns the current
 * project. The closing flag marks a bulk close, and disposed stops the timer and deferred work
 * after cleanup.
 */
package ui.views.simulation3;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.ToolbarManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.filter.StringList;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.menus.MainToolbar;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.WaveformView;

public class SimulationView extends ModeView {

  public SimulationView(ProjectManager projectContext, MainViewManager viewManager) {
    this(projectContext, DesignStage.SIMULATION, viewManager);
  }

  public SimulationView(ProjectManager projectContext, DesignStage stage, MainViewManager viewManager) {
    super(projectContext, stage, viewManager);

    // Wait until the GUI is idle before creating waveforms for already existing simulations
    startPreGuiTimer();

  }

  /**
   * Wait for the GUI to become idle, unless the view is disposed or the application is shutting down.
   */
  private void startPreGuiTimer() {

    // Register for TCL events
    registerTclCommands();

    // If simulations are already present, create their views on the event thread once the GUI is idle.
    if (SimulationExecutive.getNumberOfSims() > 0) {
      // No timer is created when no simulations exist, though the subscriptions above are made
      // either way. The timer repeats until the view is disposed, AppEnvironment.isFlagW() is set
      // or shutdown is requested, or until the first tick that finds the GUI idle, which triggers
      // refreshWaveforms.
      new ActionTimer(2000, true, true, "SimulationTaskView Pre-StartGUI Timer") {

        @Override
        public void timerActionPerformed() {

          // Has the GUI been closed?
          if (SimulationView.this.disposed || AppEnvironment.isFlagW() || PlanAhead.getInstance().isShutdownRequested()) {
            // GUI is closed - stop timer
            setRepeats(false);
            stop();
            return;
          }

          // Is the GUI busy? If so, wait until the GUI is IDLE
          if (!AppEnvironment.isGuiBusy()) {

            // Stop timer and create simulation waveforms
            setRepeats(false);
            stop();

            SimulationView.this.refreshWaveforms();
          }
        }
      };
    }
  }

  private void registerTclCommands() {
    EventBus eventBus = EventBus.getInstance();
    eventBus.subscribe(EventType.SIMULATION_CREATE_SIMULATION_OBJECT, null, this);
    eventBus.subscribe(EventType.SIMULATION_OPEN_SOURCE, null, this);
    eventBus.subscribe(EventType.SIMULATION_CURRENT_SIMULATION, null, this);
  }

  private void refreshWaveforms() {
    SwingUtilities.invokeLater(() -> {

      // Checked again because this runs later on the event thread, and the view may have been
      // cleaned up in the meantime.
      if (disposed) {
        return;
      }

      int simCount = SimulationExecutive.getNumberOfSims();
      for (int i = 0; i < simCount; i++) {
        long simId = SimulationExecutive.getSimHandle(i);

        // Only handles without an active simulation get a new tab and waveforms.
        if (!SimulatorUtils.hasActiveSimulation(simId)) {
          // Create a simulation view
          createSimulation(simId);

          // Create a waveform per existing WCFG file
          int wcfgCount = SimulationExecutive.getNumberOfWcfgs(simId);
          for (int j = 0; j < wcfgCount; j++) {
            long wcfgId = SimulationExecutive.getWcfgHandle(simId, j);

            // Add waveform view
            WaveformView waveView = activeSimulation.getDesignPanel().createWaveView(wcfgId, simId);

            // Load waveform config
            if (waveView != null) {
              waveView.executive.openConfiguration(activeSimulation.simulation.getDefaultWcfgPath());
            }
          }
        }
      }
    });
  }

  private boolean canHandleTclEvent() {
    // Decides whether this window owns the current project, treating detached windows separately.
    AppWindow w =  GuiActions.getCurrentProject();
    if (projectContext.isDetached()) {
      // A detached window accepts only when it is itself the current project window.
      if (w != projectContext) {
        return false;
      }
    } else if (w.isDetached()) {
      // When the current window is detached and this one is not, this window accepts if it is the
      // current one or is the window found for its own project.
      if (w != projectContext && PlanAhead.getInstance().findWindowFor(projectContext.getProject()) != projectContext) {
        return false;
      }
    } else {
      // With neither window detached, only the current project window accepts.
      if (w != projectContext) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType eventType = (EventType) event.getType();

    switch (eventType) {
      case SIMULATION_CREATE_SIMULATION_OBJECT: {
        if (!canHandleTclEvent()) {
          // Waves are not for us...
          return;
        }
        createSimulation(event.getFirstDataPtr());
        break;
      }
      case SIMULATION_OPEN_SOURCE: {
        if (!canHandleTclEvent()) {
          // Waves are not for us...
          return;
        }

        SimulatorUtils.logSimulationDebug("SIMULATION_OPEN_SOURCE - " + event.getKey());

        // Read event
        StringList dataList = new StringList(event.getFirstDataPtr());
        ArrayList<String> strings = dataList.toArrayList();
        if (!strings.isEmpty()) {
          String filename = strings.get(0);
          int lineNumber = 0;
          if (strings.size() > 1) {
            lineNumber = Integer.parseInt(strings.get(1));
          }

          // The focus is updated only when the file or line differs from the current focus; the
          // file is opened at the line either way.
          if (!(filename.equals(activeSimulation.simulation.getFocusFileName()) && lineNumber == activeSimulation.simulation.getFocusLine())) {
            activeSimulation.simulation.setFocusFile(strings.get(0), lineNumber);
          }
          activeSimulation.getDesignPanel().openFileAt(new File(strings.get(0)), true, lineNumber);
        }

        break;
      }
      case SIMULATION_CURRENT_SIMULATION: {

        SimulatorUtils.logSimulationDebug("SIMULATION_CURRENT_SIMULATION - " + event.getKey());

        // Activate given simulation
        for(SimulationTab s : simulations) {
          if (s.getSimulation().getHandle() == event.getKey()) {
            setCurrentView(s);
            viewManager.switchView(s);
            break;
          }
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // Every GUI event is ignored.
    switch (event.getType()) {
      default:
        return;
    }
  }

  @Override
  public Collection<? extends ProjectDesignWindow> getViews() { return simulations; }
  @Override
  public ProjectDesignWindow getActiveView() { return activeSimulation; }
  public SimulationTab getActiveSimulation() { return activeSimulation; }

  // ----------------------------------------------------------
  public void activateNeighbour() {
    // Does nothing during a bulk close, without an active tab or with at most one tab. The first
    // tab hands over to its right sibling and any other to its left: with three tabs and index 2
    // active, index 1 is shown.
    if (closing || activeSimulation == null || simulations.size() <= 1)
      return;

    int index = simulations.indexOf(activeSimulation);
    if (index == 0)
      viewManager.switchView(simulations.get(1));   // shift to right sibling
    else
      viewManager.switchView(simulations.get(index - 1));      // Shift to left sibling
  }

  @Override
  public void setCurrentView(ProjectDesignWindow view) {
    // The outgoing tab's editor listeners are detached before the switch; a null view leaves no
    // active tab.
    if (activeSimulation != null)
      detachActive();

    if (view == null)
      activeSimulation = null;
    else {
      // The assert is checked only when assertions are enabled; otherwise a wrong type fails at
      // the cast.
      assert view instanceof SimulationTab;
      activeSimulation = (SimulationTab)view;
      activeSimulation.updateLatestTimeLabel();
      ToolbarManager toolbarManager = view.getHost2().getToolbarManager();
      // The toolbar's simulation control is retargeted only when the host uses MainToolbar;
      // listeners are attached after the live-run binding.
      if (toolbarManager instanceof MainToolbar)
        ((MainToolbar)toolbarManager).getSimulationControl().setTarget(this, true);
      SimulatorUtils.bindLiveRunAction(this);
      attachActive();
      activeSimulation.updateTitle();
    }
  }

  public void attachActive() {
    activeSimulation.refreshEditors();
  }

  public void detachActive() {
    activeSimulation.detachEditorListeners();
  }

  // ----------------------------------------------------------
  public boolean hasSimulationFor(long sim) {
    // Linear search over the listed tabs by simulator handle.
    for (SimulationTab siminfo : simulations) {
      if (siminfo.getSimulation().simulationHandle == sim)
        return true;
    }
    return false;
  }

  // ----------------------------------------------------------
  @Override
  public void onViewAdded(ProjectDesignWindow simInfo) {
    // Hides the host's user time item; the active tab loses its editor listeners but stays active.
    simInfo.getHost2().getSettings().getUserTimeItem().setVisible(false);
    if (activeSimulation != null) {
      detachActive();
    }
  }

  @Override
  public void onViewRemoved(ProjectDesignWindow view) {
    assert view instanceof SimulationTab;
    SimulationTab simInfo = (SimulationTab)view;
    // A removed active tab first hands focus to a neighbour. Only a listed tab is then unlisted
    // and cleaned up, and activeSimulation is cleared if it still points at that tab.
    if (activeSimulation == simInfo) {
      activateNeighbour();
    }

    if (simulations.contains(simInfo)) {
      if (activeSimulation == simInfo)
        activeSimulation = null;
      simulations.remove(simInfo);
      simInfo.cleanup();
    }
  }

  @Override
  public void cleanup() {
    // disposed is set first so the pre-GUI timer and queued refreshes stop; simulations is null
    // afterwards, so methods that use the list must not be called after cleanup.
    disposed = true;
    simulations.clear();
    simulations = null;
    activeSimulation = null;
    super.cleanup();
  }

  // ----------------------------------------------------------
  /**
   * Called by a new simulation tab while it is set up; createSimulation lists it once built.
   */
  public void addSimulation(SimulationTab sim) {
    onViewAdded(sim);
  }

  // ----------------------------------------------------------
  public void removeSimulation(SimulationTab sim) {
    // With the last tab, or during a bulk close, the plan view is restored if this tab is showing;
    // otherwise a neighbour takes over before removal.
    if (simulations.size() == 1 || closing) {
      if (viewManager.getActiveView() == sim)
        viewManager.restorePlanView();
    } else {
      activateNeighbour();
    }
    viewManager.removeView(sim);
    // The simulation plan is shown again only outside a bulk close and while tabs remain.
    if (!closing && !simulations.isEmpty())
      viewManager.showPlan(DesignStage.SIMULATION);
  }

  // ----------------------------------------------------------
  public static SimulationExecutive simulationOf(ProjectDesignWindow view) {
    if (view == null)
      return null;
    // Returns the executive only for a SimulationTab whose project base is a simulation; every
    // other view, and null, gives null.
    if (view.getProjectBase() != null && view.getProjectBase().isSimulation() && view instanceof SimulationTab)
      return ((SimulationTab)view).getSimulation();
    else
      return null;
  }

  // ----------------------------------------------------------
  public boolean closeSimulations(Task task, boolean prompt, boolean deleteProject, boolean closeProjectResetWaveform, boolean force) {
    // Returns false when there is nothing to close, when the user keeps modified waveforms, or
    // when some tab survives closeAll.
    if (simulations.isEmpty())
      return false;

    if (prompt && getActiveView() != null) {
      if (!getActiveView().getDesignPanel().closeModifiedWaveforms())
        return false;
      getActiveSimulation().confirmDiscardChanges("before closing");
    }

    // closing stays true only while closeAll runs; activateNeighbour and removeSimulation check
    // it.
    closing = true;
    closeAll(prompt, closeProjectResetWaveform, force);
    closing = false;
    if (!simulations.isEmpty())
      return false;

    // Found any docked views
    if (task != null && viewManager.hasDebugViews()) {
      viewManager.closeViews(true, task, deleteProject, false);
      return true;
    }

    // Otherwise the project is closed when requested, and the task, if any, runs under a progress
    // dialog.
    if (deleteProject)
      ProjectCommands.closeProject(designProject, false);

    if (task != null)
      new ProgressDialog(projectContext, task).start();

    return true;
  }

  private void createSimulation(long simulationHandle) {

    SimulatorUtils.logSimulationDebug("SIMULATION_CREATE_SIMULATION_OBJECT - " + simulationHandle);

    DesignStage stage = DesignStage.SIMULATION;

    // Each simulation gets a fresh design from designProject, tagged with its handle; the tab is
    // appended, so list order is creation order.
    Design simulationDesign = designProject.createProject();

    simulationDesign.setSimulationId(simulationHandle);

    SimulationTab newSim = new SimulationTab(this, simulationDesign);
    simulations.add(newSim);
    viewManager.showPlan(stage);
  }

  private void closeAll(boolean prompt, boolean resetSimProject, boolean withGui) {
    // Close from Right->Left
    for (int i = simulations.size() - 1; i >= 0; i--) {
      SimulationTab simInfo = simulations.get(i);

      if (!resetSimProject && !withGui && prompt && !simInfo.getDesignPanel().closeModifiedWaveforms())
        return;
      simInfo.resetSimulation(resetSimProject, withGui);
    }
    // Reached only when every tab was reset; the list and active tab are cleared before leaving
    // simulate mode.
    simulations.clear();
    activeSimulation = null;

    // Leave simulate mode
    SimulatorUtils.runOnEventThread(viewManager);
  }

  /**
   * Ordered by creation; activateNeighbour picks siblings by index in this list.
   */
  public ArrayList<SimulationTab> simulations = new ArrayList<>();
  private SimulationTab activeSimulation;
  /**
   * closing marks a bulk close in progress; disposed is set by cleanup.
   */
  private boolean closing = false, disposed;
}
