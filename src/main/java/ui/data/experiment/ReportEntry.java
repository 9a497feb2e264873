package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A report file a step of a run wrote.
 */
public class ReportEntry extends NativeWrapper
{
  public ReportEntry(long handle)
  {
    super(handle);
  }
}
