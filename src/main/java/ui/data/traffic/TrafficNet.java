package ui.data.traffic;

import ui.data.common.OwnedWrapper;

/**
 * One routed direction of a connection in the network solution, with its requirement.
 */
public class TrafficNet extends OwnedWrapper
{
  public TrafficNet(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the solution
  }

  public AccessMode getAccessMode()
  {
    AccessMode[] modes = AccessMode.values();
    int m = traffici.TrafficNet_getAccessMode(handle);
    return (m >= 0 && m < modes.length) ? modes[m] : AccessMode.READ;
  }

  public TrafficRequirement getRequirement()
  {
    return new TrafficRequirement(traffici.TrafficNet_getTrafficClass(handle),
        traffici.TrafficNet_getBandwidth(handle));
  }
}
