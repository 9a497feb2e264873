package ui.data.experiment;

import ui.data.common.NativeStepIterator;

/**
 * Walks the step options of a strategy.
 */
public class FlowStepIterator extends NativeStepIterator<FlowStepOpts>
{
  public FlowStepIterator(long handle)
  {
    super(handle, true);
  }
}
