package ui.dlg.report2;

import java.util.AbstractList;

import ui.data.experiment.ExpStatSpec;
import ui.data.experiment.ExperimentRegistry;

/**
 * Formats the statistics of runs.
 */
public final class ExperimentFormatter {

  private ExperimentFormatter() {
  }

  /** The statistics the run tables show, in column order, as the run registry lists them. */
  public static AbstractList<ExpStatSpec> getStatSpecs() {
    return ExperimentRegistry.getInstance().getStatSpecs();
  }
}
