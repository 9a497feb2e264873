package ui.data.traffic;

import ui.data.common.OwnedWrapper;

/**
 * Wrapper of the native traffic estimator of a design, which tells the bandwidth the network
 * solution gives each connection.
 */
public class TrafficManager extends OwnedWrapper
{
  public TrafficManager(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the design
  }

  /** Whether a solution is loaded to estimate from. */
  public boolean isActive()
  {
    return handle != 0 && traffici.TrafficMgr_isActive(handle);
  }

  /** The estimated read bandwidth of the connection in MB/s, or -1 when unknown. */
  public int getReadBandwidth(DataPath path)
  {
    return isActive() ? traffici.TrafficMgr_getReadBandwidth(handle, path.getPointer()) : -1;
  }
}
