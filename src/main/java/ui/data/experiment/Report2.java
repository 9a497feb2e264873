package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A report of a step of a run, as its report strategy sets it up.
 */
public class Report2 extends NativeWrapper
{
  public Report2(long handle)
  {
    super(handle);
  }
}
