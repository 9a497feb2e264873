/*
 * Asks for a run duration and unit in RunForDialog and stores them on the SimulationTab. It then
 * refreshes the main toolbar's simulation control and delegates the actual run to the
 * RunForTimeCommand registered under SIMULATION_LIVE_RUN_FOR_TIME. The two commands share the run
 * time through the tab: this one writes it, and the other reads it back.
 */
package ui.views.simulation.action;

import ui.ToolbarManager;
import ui.frmwork.CommandId;
import ui.menus.MainToolbar;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.liverun.RunForDialog;

public class LiveRunForCommand extends ProjectAwareCommand {
  
  private static final String TITLE = "Run for";

  public LiveRunForCommand(ProjectDesignWindow view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    SimulationExecutive sim = SimulationView.simulationOf(projectView);
    return (sim != null) && !AppEnvironment.isTaskRunning() && sim.canSimulationRun();
  }
  
  @Override
  public boolean isVisibleDefault() {
    return SimulationView.simulationOf(projectView) != null;
  }

  @Override
  public void run() {
    // The cast requires this command to be created for a SimulationTab; any other view type throws
    // ClassCastException here.
    SimulationTab simTab = (SimulationTab)projectView;
    RunForDialog rud = new RunForDialog(simTab);
    rud.showCentered();
    // An idle dialog, or an empty time or unit, ends the command without touching the stored run
    // time.
    if (rud.isIdle())
    	return;
    String time = rud.getTime();
    if (!StringUtils2.isNotEmpty(time))
    	return;
    String unit = rud.getUnits();
    if (!StringUtils2.isNotEmpty(unit))
    	return;
    simTab.setRunTime(time, unit);
    ToolbarManager toolbar = projectView.getHost2().getToolbar();
    if (toolbar instanceof MainToolbar)
    	((MainToolbar) toolbar).getSimulationControl().refresh();
    
    RunForTimeCommand runTime = (RunForTimeCommand) 
    		projectView.findCommand(CommandId.SIMULATION_LIVE_RUN_FOR_TIME);
    // The delegate's own availability is checked again, so nothing runs when it is disabled, for
    // example while AppEnvironment reports a running task.
    if (runTime != null && runTime.isAvailable())
    	runTime.execute();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "SimulationLiveRunFor";
  }

}
