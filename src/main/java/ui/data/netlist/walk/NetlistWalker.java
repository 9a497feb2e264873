package ui.data.netlist.walk;

import ui.data.common.OwnedWrapper;
import ui.data.netlist.netlisti;

/**
 * Walks the netlist and groups the instances it meets, such as the instances of each soft IP.
 */
public class NetlistWalker extends OwnedWrapper
{
  public NetlistWalker()
  {
    super(netlisti.new_NetlistWalker(), true);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_NetlistWalker(handle);
  }

  /**
    The groups found by the walk, in the order they were found.
    */
  public NetlistGroups groups()
  {
    return new NetlistGroups(netlisti.NetlistWalker_createGroupIter(handle), this);
  }
}
