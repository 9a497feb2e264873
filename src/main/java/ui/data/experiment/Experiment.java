package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A design run of a project: a synthesis or implementation run of the flow it was made from,
 * with its strategy, its steps and their status.
 */
public class Experiment extends NativeWrapper
{
  public Experiment(long handle)
  {
    super(handle);
  }
}
