package ui.data.common.sequence;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeObject;
import ui.data.common.utils;

/**
 * A native sequence of strings that a viewer fills.
 */
public class StringSequence extends NativeObject
{
  public StringSequence()
  {
    super(utils.new_StringList(), true);
  }

  @Override
  public void initialize()
  {
  }

  public List<String> getStrings()
  {
    int n = utils.StringList_size(cPtr);
    List<String> values = new ArrayList<String>(n);
    for (int i = 0; i < n; i++) {
      values.add(utils.StringList_get(cPtr, i));
    }
    return values;
  }

  /** The first string, or "" when the sequence is empty. */
  public String getString()
  {
    return utils.StringList_size(cPtr) > 0 ? utils.StringList_get(cPtr, 0) : "";
  }

  @Override
  protected void finalize()
  {
    if (cPtr != 0 && cMemOwn) {
      utils.delete_StringList(cPtr);
      cPtr = 0;
    }
  }
}
