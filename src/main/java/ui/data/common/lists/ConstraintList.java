package ui.data.common.lists;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;
import ui.data.common.filter.CommonIterator;

/**
 * Wrapper of a native list of integers, such as type ids that constrain a command.
 */
public class ConstraintList extends OwnedWrapper
{
  public ConstraintList()
  {
    super(utils.new_IntList(), true);
  }

  public ConstraintList(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_IntList(handle);
  }

  public void add(int value)
  {
    utils.IntList_add(handle, value);
  }

  public int size()
  {
    return utils.IntList_size(handle);
  }

  public CommonIterator iterator()
  {
    return new CommonIterator(utils.IntList_createIter(handle), this);
  }
}
