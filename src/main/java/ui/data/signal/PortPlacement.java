package ui.data.signal;

import ui.data.common.OwnedWrapper;
import ui.data.grip.grip;

/**
 * A native placement list that grip fills when it places the ports of the memory controllers.
 */
public class PortPlacement extends OwnedWrapper
{
  public PortPlacement()
  {
    super(grip.new_GripPlacement(0, 0), true);
  }

  @Override
  public void releaseNative()
  {
    grip.delete_GripPlacement(handle);
  }
}
