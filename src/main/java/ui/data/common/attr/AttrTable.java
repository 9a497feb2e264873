package ui.data.common.attr;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * A native table of attributes by object, for bulk attribute updates.
 */
public class AttrTable extends OwnedWrapper
{
  public AttrTable()
  {
    super(utils.new_AttrTable(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_AttrTable(handle);
  }
}
