package ui.data.changes;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * An option of a run step whose current value differs from the value the run used.
 */
public class OptionChange extends OwnedWrapper
{
  public OptionChange(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by its details
  }

  public String getStepName()
  {
    return utils.OptionChange_getStepName(handle);
  }

  public String getOptionName()
  {
    return utils.OptionChange_getOptionName(handle);
  }

  public String getRunValue()
  {
    return utils.OptionChange_getRunValue(handle);
  }

  public String getCurrentValue()
  {
    return utils.OptionChange_getCurrentValue(handle);
  }
}
