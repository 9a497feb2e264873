/*
 * Runs the view's simulation for the time and unit held by the SimulationTab, which the toolbar's
 * simulation control and LiveRunForCommand fill in. Both run and runThen first ask that control to
 * push its values, then read them from the tab. Both then go through runForTime, which wraps
 * simulationRun in a Task and optionally calls a follow-up Runnable after completion.
 * isVisibleDefault also updates the toolbar control with whether this view and the active
 * simulation have a runnable simulation.
 */
package ui.views.simulation.action;

import ui.ToolbarManager;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.menus.MainToolbar;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.simulation3.SimulationView;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;

public class RunForTimeCommand extends ProjectAwareCommand {
  
  private static final String TITLE = "Run for Time";

  public RunForTimeCommand(ProjectDesignWindow view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    SimulationExecutive sim = SimulationView.simulationOf(projectView);
    // An empty run time disables the command. The unit is not checked here, only in run and
    // runThen.
    return sim != null && !AppEnvironment.isTaskRunning() && sim.canSimulationRun()
    		&& StringUtils2.isNotEmpty(((SimulationTab)projectView).getRunTimeValue());
  }
  
  /**
   * Looks past this view to the active simulation of the host SimulationView. It is true only when
   * that simulation exists and can run, and the result reaches the toolbar control as hasPrevious.
   */
  private boolean hasActivePreviousRun() {
	  if (SimulationView.simulationOf(projectView) == null)
		  return false;
	  SimulationView view = ((SimulationTab)projectView).getHost3();
	  if (view == null)
		  return false;
	  SimulationExecutive sim = SimulationView.simulationOf(view.getActiveSimulation());
	  return sim != null && sim.canSimulationRun();
  }
  
  @Override
  public boolean isVisibleDefault() {
	  boolean hasSim = SimulationView.simulationOf(projectView) != null;
	  
	  ToolbarManager toolbar = frame.getToolbar();
	  if (toolbar instanceof MainToolbar) {
		  MainToolbar mainToolbar = (MainToolbar) toolbar;
		  boolean hasPrevious = hasActivePreviousRun();
		  // getHost3 is consulted only when this view has a simulation; otherwise the control
		  // receives null.
		  SimulationView view = hasSim? ((SimulationTab) projectView).getHost3() : null;
		  mainToolbar.updateSimulationControl(hasSim, hasPrevious, view);
	  }
	  
	  return hasSim;
  }

  @Override
  public void run() {
	  ToolbarManager toolbar = projectView.getHost2().getToolbar();
	  if (toolbar instanceof MainToolbar)
		  ((MainToolbar) toolbar).getSimulationControl().pushValues();
	  
	  // check run time
	  String runTime = ((SimulationTab)projectView).getRunTimeValue();
	  // An empty time or unit ends the command silently, with no task started.
	  String runUnits = ((SimulationTab)projectView).getRunTimeUnit();
	  if (!StringUtils2.isNotEmpty(runTime)) {
	    return;
	  }
	  if (!StringUtils2.isNotEmpty(runUnits)) {
	    return;
	  }
	  
	  // run
	  runForTime(runTime, runUnits, null);
  }
  
  /**
   * Works like run, but the given Runnable is called after the task completes. Nothing is called
   * when the time or unit is empty.
   */
  public void runThen(Runnable runnable) {
	  ToolbarManager toolbar = projectView.getHost2().getToolbar();
	  if (toolbar instanceof MainToolbar)
		  ((MainToolbar) toolbar).getSimulationControl().pushValues();
	  
	  // check run time
	  String runTime = ((SimulationTab)projectView).getRunTimeValue();
	  String runUnits = ((SimulationTab)projectView).getRunTimeUnit();
	  if (!StringUtils2.isNotEmpty(runTime)) {
	    return;
	  }
	  if (!StringUtils2.isNotEmpty(runUnits)) {
	    return;
	  }
	  
	  // run
	  runForTime(runTime, runUnits, runnable);
  }
  
  private void runForTime(final String runTime, final String runUnits, final Runnable then) {
	  Task task =
		     new Task() { 
		     public String getTitle()                              { return TITLE + ": " + runTime + " " + runUnits; }
		     public String getProgressMessage()                    { return TITLE + ": " + runTime + " " + runUnits; }
		     public boolean isCancelable()                         { return false;   }
		     public void execute()                                 { 
		         SimulationView.simulationOf(projectView).simulationRun(runTime, runUnits); }
		     public void onComplete(int result) {
		       // Commands are refreshed first, then the optional follow-up runs; then is null when
		       // started from run.
		       frame.refreshCommands();
		       if (then != null)
		    	   then.run();
		     }

		     public boolean isBlocking()                          { return true; }
		     public boolean isModal()                             { return false; }

		    };

		  new ProgressDialog(frame, task, true, true, false, 2000, true);
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "SimulationRunForTime";
  }

}
