package ui.data.ahier;

import ui.data.common.OwnedWrapper;

/**
 * Iterator over nets of the design hierarchy, such as the bits of a bus net.
 */
public class HierNetIterator extends HierItemIterator
{
  public HierNetIterator(long handle)
  {
    super(handle);
  }

  public HierNetIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  /**
    Returns the next net.
    */
  public Net nextNet()
  {
    return HierFactory.createNet(nextHandle());
  }

  @Override
  public Net next()
  {
    return nextNet();
  }
}
