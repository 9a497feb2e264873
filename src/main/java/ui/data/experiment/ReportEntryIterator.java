package ui.data.experiment;

import ui.data.common.NativeStepIterator;

/**
 * Walks the report files a step of a run wrote.
 */
public class ReportEntryIterator extends NativeStepIterator<ReportEntry>
{
  private final Experiment run;

  public ReportEntryIterator(long handle, Experiment run)
  {
    super(handle, true);
    this.run = run;
  }
}
