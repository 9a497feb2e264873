package ui.data.traffic;

import ui.data.common.OwnedWrapper;

/**
 * A traffic source of the network on chip, such as a master interface.
 */
public class NocTrafficInst extends OwnedWrapper
{
  public NocTrafficInst(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the traffic specification
  }

  public String getName()
  {
    return traffici.TrafficInst_getName(handle);
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
