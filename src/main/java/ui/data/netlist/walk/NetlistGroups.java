package ui.data.netlist.walk;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.netlisti;

/**
 * The groups of instances of a netlist walk, taken one after the other.
 */
public class NetlistGroups extends NativeIterator
{
  /**
   * One group of instances.
   */
  public static class Group
  {
    private final long handle;
    private final OwnedWrapper owner;

    Group(long handle, OwnedWrapper owner)
    {
      this.handle = handle;
      this.owner = owner;
    }

    public InstanceIterator instances()
    {
      return new InstanceIterator(netlisti.NetlistGroup_createInstanceIter(handle), owner);
    }
  }

  public NetlistGroups(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_NetlistGroupIter(handle);
  }

  public boolean hasNext()
  {
    return netlisti.NetlistGroupIter_hasNext(handle);
  }

  /**
    Takes the next group.
    */
  public Group currentGroup()
  {
    return new Group(netlisti.NetlistGroupIter_next(handle), this);
  }
}
