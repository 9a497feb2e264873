/*
 * Lists the design stages of the application, each with a task name and a design name used in
 * titles, for example NETLIST_PLANNING with "Synthesis" and "Synthesized Design". It maps a stage
 * to the command that shows its view and maps a Design.DesignMode back to a stage. The names can
 * be changed through setters, and since each constant is a single shared instance, a change is
 * seen everywhere.
 */
package ui.views.designs;

import ui.frmwork.CommandId;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

public enum DesignStage {

  NONE("", ""),
  PROJECT_MANAGER("Project Manager", "Project Manager"),
  IO_EMPTY_PLANNING("I/O Planning", "I/O Design"),
  RTL_PLANNING("RTL Analysis", "Elaborated Design"),
  RTL_DATAFLOW("RTL Analysis", "Dataflow Design"),
  NETLIST_PLANNING("Synthesis", "Synthesized Design"),
  RESULTS_ANALYSIS("Implementation", "Implemented Design"),
  PROGRAM_DEBUG("Program and Debug", "Hardware Manager"),
  SIMULATION("Simulation", "Simulation"),
  /**
   * The design name of IP_INTEGRATOR is fixed once, when the enum is first loaded, from
   * isSystemViewMode at that moment.
   */
  IP_INTEGRATOR("IP Integrator", AppEnvironment.isSystemViewMode() ? "Platform" : "Block Design");

  private String taskName;
  private String designName;
  
  /**
   * The argument must be the exact constant name, such as "NETLIST_PLANNING" and not "Synthesis";
   * any other name throws IllegalArgumentException, and null throws NullPointerException.
   */
  public static DesignStage fromName(String planningMode) {
    return Enum.valueOf(DesignStage.class, planningMode);
  }

  // Constructors
  DesignStage(String taskName, String designName) {
    this.taskName = taskName;
    this.designName = designName;
  }

  public String getTaskName() {
    return taskName;
  }

  /**
   * Changes the name held by the shared constant, so every later caller of getTaskName sees the
   * new value.
   */
  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public void setDesignName(String name) {
    designName = name;
  }

  public String getDesignName() {
    return designName;
  }

  
  /**
   * Get the view identifier of the target view. May return null
   * @return The view identifier
   */
  public CommandId getTargetView() {
    // RTL_DATAFLOW has no case and falls to default, so it returns null like NONE.
    switch (this) {  
    case RTL_PLANNING:
      return CommandId.SHOW_RTL_DESIGN;
    case NETLIST_PLANNING:
      return CommandId.SHOW_NETLIST_DESIGN;
    case RESULTS_ANALYSIS:
      return CommandId.SHOW_IMPLEMENTED_DESIGN;
    case PROJECT_MANAGER:
      return CommandId.GOTO_PROJECT_MANAGER;
    case IO_EMPTY_PLANNING:
      return CommandId.SHOW_IO_DESIGN;
    case PROGRAM_DEBUG:
      return CommandId.GOTO_PROGRAM_DEBUG;
    case SIMULATION:
      return CommandId.GOTO_SIMULATION;
    case IP_INTEGRATOR:
      return CommandId.GOTO_IP_INTEGRATOR;
    case NONE:
    default:
      return null;
    }

  }

  /**
   * Design modes with no case, and NONE, map to PROJECT_MANAGER; no mode maps to RTL_DATAFLOW. A
   * null argument throws NullPointerException in the switch.
   */
  public static DesignStage fromResultsKind(Design.DesignMode edt) {
    switch (edt) {
    case ELAB_RESULTS:
      return RTL_PLANNING;
    case SYNTH_RESULTS:
      return NETLIST_PLANNING;
    case IO_RESULTS:
      return IO_EMPTY_PLANNING;
    case IMPL_RESULTS:
      return RESULTS_ANALYSIS;
    case SIMULATION:
      return SIMULATION;
    case IP_INTEGRATOR:
      return IP_INTEGRATOR;
    case PROGRAM_DEBUG:
      return PROGRAM_DEBUG;
    case NONE:
    default:
      return PROJECT_MANAGER;
    }
  }

  public String getTaskKey() {
    // For example, RTL_PLANNING gives "DesignTask.RTL_PLANNING".
    return "DesignTask." + name();
  }

  public static boolean isResultsView(ProjectDesignWindow flowView) {
    // A null window gives false; otherwise the stage is compared by identity, which is exact for
    // enum constants.
    return flowView == null ? false : flowView.getPlanningMode() == RESULTS_ANALYSIS;
  }
}
