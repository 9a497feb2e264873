package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A report the steps of a run can write, with its options.
 */
public class ReportSpec extends NativeWrapper
{
  public ReportSpec(long handle)
  {
    super(handle);
  }
}
