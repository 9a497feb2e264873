/*
 * Builds a native integer list, either empty or filled in the given order, and copies it back into
 * a new Java list with getIntegers.
 */
package ui.data.common.arrays;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native array of integers that commands fill or read.
 */
public class IntList extends OwnedWrapper
{
  public IntList()
  {
    super(utils.new_IntList(), true);
  }

  public IntList(List<Integer> values)
  {
    this();
    for (Integer v : values) {
      utils.IntList_add(handle, v);
    }
  }

  @Override
  public void releaseNative()
  {
    utils.delete_IntList(handle);
  }

  public int size()
  {
    return utils.IntList_size(handle);
  }

  public List<Integer> getIntegers()
  {
    // The size is read once, so the copy gets exactly that many elements in native order.
    int n = size();
    List<Integer> values = new ArrayList<Integer>(n);
    for (int i = 0; i < n; i++) {
      values.add(utils.IntList_get(handle, i));
    }
    return values;
  }
}
