package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A flow runs follow (a version of synthesis or implementation), with its steps and the
 * strategies and report strategies made for it.
 */
public class Experiment2 extends NativeWrapper
{
  public Experiment2(long handle)
  {
    super(handle);
  }
}
