package ui.data.common.filter;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native set of float values, such as the VCCO levels of an I/O bank.
 */
public class FloatSet extends OwnedWrapper
{
  public FloatSet()
  {
    super(utils.new_FloatSet(), true);
  }

  public FloatSet(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_FloatSet(handle);
  }

  public VccoIterator vccoIterator()
  {
    return new VccoIterator(utils.FloatSet_createIter(handle), this);
  }
}
