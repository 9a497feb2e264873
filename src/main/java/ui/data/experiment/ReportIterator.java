package ui.data.experiment;

import ui.data.common.NativeStepIterator;

/**
 * Walks the reports a step of a run is set up to write.
 */
public class ReportIterator extends NativeStepIterator<Report2>
{
  private final Experiment run;

  public ReportIterator(long handle, Experiment run)
  {
    super(handle, true);
    this.run = run;
  }
}
