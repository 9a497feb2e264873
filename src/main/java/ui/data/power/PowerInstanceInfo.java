package ui.data.power;

import ui.data.common.NativeWrapper;

/**
 * The power of an instance: the number of cells under it and of its leaf cells.
 */
public class PowerInstanceInfo extends NativeWrapper
{
  public PowerInstanceInfo(long handle)
  {
    super(handle);
  }

  public int getLeafCount()
  {
    return hapwrutilsi.PowerInstanceInfo_getLeafCount(handle);
  }

  public int getInstanceCount()
  {
    return hapwrutilsi.PowerInstanceInfo_getInstanceCount(handle);
  }

  public int getOffsetA()
  {
    return hapwrutilsi.PowerInstanceInfo_getOffsetA(handle);
  }

  public int getOffsetB()
  {
    return hapwrutilsi.PowerInstanceInfo_getOffsetB(handle);
  }
}
