package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A step of a flow, such as opt_design of implementation.
 */
public class ExperimentStage extends NativeWrapper
{
  public ExperimentStage(long handle)
  {
    super(handle);
  }
}
