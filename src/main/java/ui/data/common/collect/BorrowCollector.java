package ui.data.common.collect;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * A native list that a time-borrowing query fills with the borrowed amounts.
 */
public class BorrowCollector extends OwnedWrapper
{
  public BorrowCollector()
  {
    super(utils.new_DoubleList(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_DoubleList(handle);
  }

  /** The first collected amount, or 0 when nothing was collected. */
  public BorrowValue getValue()
  {
    return new BorrowValue(utils.DoubleList_size(handle) > 0 ? utils.DoubleList_get(handle, 0) : 0.0);
  }
}
