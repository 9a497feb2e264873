package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A node of the graph of runs: a run, or a group of runs.
 */
public class ExpNode extends NativeWrapper
{
  public ExpNode(long handle)
  {
    super(handle);
  }
}
