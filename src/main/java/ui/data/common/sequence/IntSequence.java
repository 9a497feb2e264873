/*
 * Holds a native integer list that is filled from Java by add or the list constructor and read
 * back by toList; finalize deletes the native list when this object owns it.
 */
package ui.data.common.sequence;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeObject;
import ui.data.common.utils;

/**
 * A native sequence of integers, such as row numbers passed to or filled by a viewer.
 */
public class IntSequence extends NativeObject
{
  public IntSequence()
  {
    super(utils.new_IntList(), true);
  }

  public IntSequence(List<Integer> values)
  {
    this();
    for (Integer v : values) {
      add(v);
    }
  }

  @Override
  public void initialize()
  {
  }

  public void add(int value)
  {
    utils.IntList_add(cPtr, value);
  }

  public ArrayList<Integer> toList()
  {
    int n = utils.IntList_size(cPtr);
    ArrayList<Integer> values = new ArrayList<Integer>(n);
    for (int i = 0; i < n; i++) {
      values.add(utils.IntList_get(cPtr, i));
    }
    return values;
  }

  @Override
  protected void finalize()
  {
    if (cPtr != 0 && cMemOwn) {
      utils.delete_IntList(cPtr);
      // Zeroing cPtr after deletion keeps a second finalize call from deleting the same list
      // twice.
      cPtr = 0;
    }
  }
}
