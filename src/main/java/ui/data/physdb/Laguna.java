package ui.data.physdb;

import ui.data.common.NativeWrapper;

/**
 * A Laguna site: where signals cross between stacked dies.
 */
public class Laguna extends NativeWrapper
{
  public Laguna(long handle)
  {
    super(handle);
  }
}
