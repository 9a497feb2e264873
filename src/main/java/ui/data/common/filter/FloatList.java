package ui.data.common.filter;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native list of floats, such as the edges of a clock waveform.
 */
public class FloatList extends OwnedWrapper
{
  public FloatList()
  {
    super(utils.new_FloatList(), true);
  }

  public FloatList(long h, boolean own)
  {
    super(h, own);
  }

  /** True when both lists hold the same values in the same order; two nulls are equal. */
  public static boolean areEqual(FloatList a, FloatList b)
  {
    if (a == null || b == null) {
      return a == b;
    }
    int n = a.size();
    if (n != b.size()) {
      return false;
    }
    for (int i = 0; i < n; i++) {
      if (Float.compare(a.get(i), b.get(i)) != 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void releaseNative()
  {
    utils.delete_FloatList(handle);
  }

  public void add(float value)
  {
    utils.FloatList_add(handle, value);
  }

  public void add(Float value)
  {
    add(value.floatValue());
  }

  public int size()
  {
    return utils.FloatList_size(handle);
  }

  public float get(int i)
  {
    return utils.FloatList_get(handle, i);
  }

  /** The native list, for commands that take the list itself. */
  public long toNativeList()
  {
    return handle;
  }
}
