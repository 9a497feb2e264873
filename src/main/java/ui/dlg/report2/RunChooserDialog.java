/*
 * Combo box listing a project's synthesis or implementation runs, optionally only those whose flow
 * step number matches a filter. Each item gets the design view's icon for the run, and the
 * project's active run for the stage gets an " (active)" suffix. The preferred width is widened by
 * that suffix so suffixed names fit.
 */
package ui.dlg.report2;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.List;

import ui.UiAnnotations.OverrideMarker;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.swing.combo.ResourceComboBox;
import ui.e.icon.Icons;

public class RunChooserDialog extends ResourceComboBox {

  public enum Stage {
    SYNTHESIS, IMPLEMENTATION;

    public static Stage fromName(String name) {
      // Enum.valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
      return Enum.valueOf(Stage.class, name);
    }
  }

  private static final String ACTIVE_SUFFIX = " (active)";

  private ProjectManager project;
  private Stage stage;

  @OverrideMarker
  public RunChooserDialog(ProjectManager project, Stage stage,
                          Resource2 labelKey) {
    // A step filter of -1 turns filtering off.
    this(project, stage, -1, labelKey);
  }

  public RunChooserDialog(ProjectManager project, Stage stage, int stepFilter,
                          Resource2 labelKey) {
    super(labelKey);
    this.project = project;
    this.stage = stage;
    ExperimentRegistry expReg = ExperimentRegistry.getInstance();

    List<Experiment> runs = this.stage.equals(Stage.SYNTHESIS) ?
        expReg.getSynthesisRuns(project) :
        expReg.getImplementationRuns(project);
    for (Experiment run : runs) {
      // A negative filter accepts every run; otherwise a filter of 2 keeps only runs whose flow
      // step number is 2.
      if ((stepFilter >= 0 && run.getFlow().getStepNumber() == stepFilter) ||
          stepFilter < 0) {
        addItem(run);
      }
    }
  }

  @Override
  protected boolean isSelectable() {
    return true;
  }

  @Override
  public Icons getItemDecoration(Object item) {
    return (item instanceof Experiment) ?
        GuiActions.getDesignView().getRenderer((Experiment)item) :
        Icons.RUN_SUCCESSFUL;
  }

  @Override
  public String getItemText(Object item) {
    if (item instanceof Experiment) {
      Experiment run = (Experiment) item;
      // Synthesis compares against the project's secondary run and implementation against its
      // primary run.
      if (run.equals(stage.equals(Stage.SYNTHESIS) ?
                     project.getSecondaryRun() : project.getPrimaryRun())) {
        return run.getName() + ACTIVE_SUFFIX;
      }
    }
    return super.getItemText(item);
  }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics m = getFontMetrics(getFont());
    // The suffix width is measured in the current font and added to the base preferred width.
    int aSize = m.stringWidth(ACTIVE_SUFFIX);
    return new Dimension(super.getPreferredSize().width + aSize,
                         super.getPreferredSize().height);
  }

}
