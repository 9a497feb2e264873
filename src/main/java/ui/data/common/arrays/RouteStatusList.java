package ui.data.common.arrays;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native array of flags that a route query fills, one per net.
 */
public class RouteStatusList extends OwnedWrapper
{
  public RouteStatusList()
  {
    super(utils.new_BooleanList(), true);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_BooleanList(handle);
  }

  public List<Boolean> getBooleans()
  {
    int n = utils.BooleanList_size(handle);
    List<Boolean> flags = new ArrayList<Boolean>(n);
    for (int i = 0; i < n; i++) {
      flags.add(utils.BooleanList_get(handle, i));
    }
    return flags;
  }
}
