package ui.data.common.lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;
import ui.data.common.filter.IdIterator;

/**
 * Wrapper of a native list of object ids.
 */
public class IdList extends OwnedWrapper
{
  public IdList()
  {
    super(utils.new_IdList(), true);
  }

  /** Wraps a native id list handed over by a command; this wrapper does not own it. */
  public IdList(long h)
  {
    super(h, false);
  }

  public IdList(Collection<Long> ids)
  {
    this();
    for (Long id : ids) {
      utils.IdList_add(handle, id);
    }
  }

  @Override
  public void releaseNative()
  {
    utils.delete_IdList(handle);
  }

  public int size()
  {
    return utils.IdList_size(handle);
  }

  public IdIterator iterator()
  {
    return new IdIterator(utils.IdList_createIter(handle), this);
  }

  public ArrayList<Long> toArrayList()
  {
    int n = size();
    ArrayList<Long> ids = new ArrayList<Long>(n);
    for (int i = 0; i < n; i++) {
      ids.add(utils.IdList_get(handle, i));
    }
    return ids;
  }

  public List<Long> getLongs()
  {
    return toArrayList();
  }
}
