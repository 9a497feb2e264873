/*
 * Steps through nets one at a time through a native iterator; each hasNext asks the native side
 * for more, and each next or nextNet consumes one net.
 */
package ui.data.netlist.util;

import ui.data.common.NativeStepIterator;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.Net;
import ui.data.netlist.netlisti;

/**
 * Native iterator over nets of the logical netlist.
 */
public class NetlistIterator extends NativeStepIterator<Net>
{
  public NetlistIterator(long handle)
  {
    super(handle, true);
  }

  public NetlistIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_NetIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return netlisti.NetIter_hasNext(handle);
  }

  /**
    Returns the next net.
    */
  public Net nextNet()
  {
    long net = netlisti.NetIter_next(handle);
    // A zero native pointer comes back as null rather than as a wrapped net.
    return (net != 0) ? new Net(net) : null;
  }

  @Override
  public Net next()
  {
    return nextNet();
  }
}
