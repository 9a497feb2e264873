package ui.data.ahier;

import ui.data.common.OwnedWrapper;

/**
 * Iterator over nets of the design hierarchy, such as the bits of a bus net.
 */
public class HierNetIterator extends HierItemIterator<Net>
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
    return next();
  }

  @Override
  protected Net wrap(long element)
  {
    return HierFactory.createNet(element);
  }

  /**
    Returns the first net that is left, or null when there is none.
    */
  public Net getFirstNet()
  {
    return hasNext() ? nextNet() : null;
  }
}
