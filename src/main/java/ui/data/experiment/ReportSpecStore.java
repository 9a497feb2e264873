package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A report strategy: the reports each step of a flow writes.
 */
public class ReportSpecStore extends NativeWrapper
{
  public ReportSpecStore(long handle)
  {
    super(handle);
  }
}
