/*
 * Copies a collection of ids into a new native id list at construction; finalize deletes that list
 * when it is owned.
 */
package ui.data.common.sequence;

import java.util.Collection;

import ui.data.common.NativeObject;
import ui.data.common.utils;

/**
 * A native sequence of ids passed to a viewer.
 */
public class LongSequence extends NativeObject
{
  public LongSequence(Collection<Long> values)
  {
    super(utils.new_IdList(), true);
    for (Long v : values) {
      // Unboxing a null id throws NullPointerException.
      utils.IdList_add(cPtr, v);
    }
  }

  @Override
  public void initialize()
  {
  }

  @Override
  protected void finalize()
  {
    if (cPtr != 0 && cMemOwn) {
      utils.delete_IdList(cPtr);
      cPtr = 0;
    }
  }
}
