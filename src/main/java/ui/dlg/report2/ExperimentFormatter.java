package ui.dlg.report2;

/**
 * Formats the statistics of runs.
 */
public final class ExperimentFormatter {

  private ExperimentFormatter() {
  }

  public static Object getStatSpecs() {
    return null;
  }
}
