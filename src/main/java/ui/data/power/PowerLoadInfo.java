package ui.data.power;

import ui.data.common.NativeWrapper;

/**
 * The load settings of an output.
 */
public class PowerLoadInfo extends NativeWrapper
{
  public PowerLoadInfo(long handle)
  {
    super(handle);
  }
}
