package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * What a finished step of a run left: its checkpoint and its reports.
 */
public class ExperimentResult extends NativeWrapper
{
  public ExperimentResult(long handle)
  {
    super(handle);
  }
}
