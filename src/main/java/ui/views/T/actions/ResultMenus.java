/*
 * Builds Swing menu items for the current project's experiments in ExperimentRegistry, skipping
 * any not flagged for menu display. Both builders return an empty list when there is no project or
 * no current view. Checkbox items are checked when the implementation result matching the
 * experiment is open in the current view. Plain items are made only for experiments with no
 * matching result. Every item is disabled while a task runs and opens its experiment through a
 * ResultActionListener.
 */
package ui.views.T.actions;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenuItem;
import ui.project.Design;
import ui.project.Design.DesignMode;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;

public class ResultMenus {

  public static ArrayList<ResourceCheckBoxMenuItem> createImplMenuItems(MainViewManager manager) {
    ArrayList<ResourceCheckBoxMenuItem> list = new ArrayList<>();
    if (manager.getProject() != null && manager.getCurrentView() != null) {
      for (Experiment exp : ExperimentRegistry.getInstance().getExperimentsFor(manager.getProject())) {
        if (!exp.isShownInMenu()) {
          continue;
        }
        boolean activeRun = false;

        // the run is active when the view of its implementation result is the current view
        Design implRun = findImplResult(exp, manager);
        // A missing result, or a result with no window from findViewFor, leaves the item
        // unchecked.
        if (implRun != null) {
          ProjectDesignWindow dv = manager.findViewFor(implRun);
          activeRun = (dv != null && dv.equals(manager.getCurrentView()));
        }

        ResourceCheckBoxMenuItem mi =
            new ResourceCheckBoxMenuItem(buildLabel(exp, manager), activeRun, (Resource2) null);
        // Enablement is read once here, so items must be rebuilt to follow a task starting or
        // ending.
        mi.setEnabled(!AppEnvironment.isTaskRunning());
        mi.addActionListener(createActionListener(manager, exp));
        list.add(mi);
      }
    }
    return list;
  }

  /**
   * Same filtering as createImplMenuItems, but keeps only experiments for which hasResultFor finds
   * nothing, and uses plain items with no checked state.
   */
  public static ArrayList<ResourceMenuItem> createNonSynthMenuItems(MainViewManager manager) {
    ArrayList<ResourceMenuItem> list = new ArrayList<>();
    if (manager.getProject() != null && manager.getCurrentView() != null) {
      for (Experiment exp : ExperimentRegistry.getInstance().getExperimentsFor(manager.getProject())) {
        if (!exp.isShownInMenu()) {
          continue;
        }
        if (!hasResultFor(exp, manager)) {
          ResourceMenuItem mi = new ResourceMenuItem(buildLabel(exp, manager), null, (Resource2) null);
          mi.setEnabled(!AppEnvironment.isTaskRunning());
          mi.addActionListener(createActionListener(manager, exp));
          list.add(mi);
        }
      }
    }
    return list;
  }

  private static ActionListener createActionListener(MainViewManager manager, Experiment run) {
    return new ResultActionListener(run, manager);
  }

  /**
   * A result matches when it came from this experiment and has the same netlist design and part.
   * Synthesis experiments are looked up among synthesis results through the spec's experiment run,
   * and all others among implementation results through the spec's source experiment.
   */
  static boolean hasResultFor(Experiment run, MainViewManager manager) {
    boolean flag = false;
    ProjectManager project = manager.getProject();

    if (run.isSynth()) {
      for (Design result : project.getProjectsOfType(DesignMode.SYNTH_RESULTS)) {
        if (result.getSpec().getExperimentRun().getExperiment().equals(run)) {
          if (result.getSpec().getNetlistDesign().equals(run.getDesign().getNetlistDesign())) {
            if (result.getPart().equals(run.getPart())) {
              return true;
            }
          }
        }
      }
    } else {
      for (Design result : project.getProjectsOfType(DesignMode.IMPL_RESULTS)) {
        // results without a source experiment are skipped
        if (result.getSpec().getSourceExperiment() == null) {
          continue;
        }
        if (result.getSpec().getSourceExperiment().equals(run)) {
          if (result.getSpec().getNetlistDesign().equals(run.getDesign().getNetlistDesign())) {
            if (result.getPart().equals(run.getPart())) {
              flag = true;
              break;
            }
          }
        }
      }
    }

    return flag;
  }

  /**
   * Uses the same match as the implementation branch of hasResultFor and returns the first
   * matching design, or null when none matches.
   */
  private static Design findImplResult(Experiment exp, MainViewManager manager) {
    ProjectManager project = manager.getProject();
    Design implRun = null;

    for (Design result : project.getProjectsOfType(DesignMode.IMPL_RESULTS)) {
      // results without a source experiment are skipped
      if (result.getSpec().getSourceExperiment() == null) {
        continue;
      }
      if (result.getSpec().getSourceExperiment().equals(exp)) {
        if (result.getSpec().getNetlistDesign().equals(exp.getDesign().getNetlistDesign())) {
          if (result.getPart().equals(exp.getPart())) {
            implRun = result;
            break;
          }
        }
      }
    }

    return implRun;
  }

  /**
   * For example, experiment run1 with netlist top and part P gives <html>run1 | top | P</html> in
   * a project with two designs, and <html>run1 | P</html> with one.
   */
  public static String buildLabel(Experiment exp, MainViewManager manager) {
    // Part name
    String partName = exp.getPart().getName();
    ProjectManager project = manager.getProject();

    // Netlist name
    String synthModName = "";
    // The netlist name is only needed to tell results apart when the project holds more than one
    // design.
    if (project.getDesigns().size() > 1) {
      synthModName = exp.getDesign().getNetlistDesign().getName() + " | ";
    }

    // Experiment name
    String expName = exp.getName() + " | ";

    // If this result was active
    String activeText = "";

    // Mark the active implementation or synthesis run
    if ((exp.isImpl() && exp.equals(project.getPrimaryRun()))
        || (exp.isSynth() && exp.equals(project.getSecondaryRun()))) {
      // Implementation experiments get the marker when they equal the primary run, and synthesis
      // experiments when they equal the secondary run.
      activeText = " <span style=\"color:gray\">(active)</span>";
    }

    // The html wrapper lets Swing render the gray span inside the menu text.
    return "<html>" + expName + synthModName + partName + activeText + "</html>";
  }
}
