package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * The options of one step of a strategy: those set and those left at their defaults.
 */
public class FlowStepOpts extends NativeWrapper
{
  public FlowStepOpts(long handle)
  {
    super(handle);
  }
}
