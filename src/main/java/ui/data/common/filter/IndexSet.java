/*
 * Wraps a native set of integers: values go in one at a time, and reading back goes through a
 * CommonIterator that is given this set as its owner.
 */
package ui.data.common.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native set of integer indices, such as event ids, types or row numbers.
 */
public class IndexSet extends OwnedWrapper
{
  public IndexSet()
  {
    super(utils.new_IndexSet(), true);
  }

  public IndexSet(long h, boolean own)
  {
    super(h, own);
  }

  public IndexSet(Collection<Integer> indices)
  {
    this();
    // Each Integer is unboxed, so a null element throws NullPointerException.
    for (Integer i : indices) {
      addIndex(i);
    }
  }

  /**
   * Gives 0 for a null set, so callers can pass an absent set as a zero pointer.
   */
  public static long getCPtr(IndexSet set)
  {
    return set == null ? 0 : set.handle;
  }

  @Override
  public void releaseNative()
  {
    utils.delete_IndexSet(handle);
  }

  public void addIndex(int index)
  {
    utils.IndexSet_insert(handle, index);
  }

  /** Sets the single value a command reads back. */
  public void setResult(int index)
  {
    // Inserts rather than replaces, so values added earlier stay in the set.
    addIndex(index);
  }

  public boolean contains(int index)
  {
    return utils.IndexSet_contains(handle, index);
  }

  public int size()
  {
    return utils.IndexSet_size(handle);
  }

  public CommonIterator iterator()
  {
    return new CommonIterator(utils.IndexSet_createIter(handle), this);
  }

  public ArrayList<Integer> toArrayList()
  {
    ArrayList<Integer> result = new ArrayList<Integer>();
    // The order follows the native iterator, and each call builds a new list.
    for (CommonIterator it = iterator(); it.hasNext();) {
      result.add(it.nextInt());
    }
    return result;
  }

  public List<Integer> toList()
  {
    return toArrayList();
  }

  public List<Integer> getIndices()
  {
    return toArrayList();
  }
}
