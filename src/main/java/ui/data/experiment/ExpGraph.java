package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * The graph of the runs of a project: each run under the run it follows.
 */
public class ExpGraph extends NativeWrapper
{
  public ExpGraph(long handle)
  {
    super(handle);
  }
}
