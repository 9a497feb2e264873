/*
 * Exposes a native disable-timing constraint through its handle, returning the type name, from
 * string, to string and object-list string straight from sconstr_i. The to string is read only
 * while the constraint's index is below the FeatureFlags limit.
 */
package ui.data.timing.constraint.node;

import ui.data.common.FeatureFlags;
import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.DisableTiming2;

public class SetDisableTiming extends ClockNode implements DisableTiming2
{
  protected SetDisableTiming(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  { return sconstr_i.SdcSetDisableTiming_getTypeAsStr(handle); }

  @Override
  public String getFromString()
  { return sconstr_i.SdcSetDisableTiming_getFromStr(handle); }

  @Override
  public String getToString()
  {
    int indexLimit = FeatureFlags.getIndexLimit();
    // At or past the limit the to side is reported as an empty string, not null.
    if (getIndex() < indexLimit)
    {
      return sconstr_i.SdcSetDisableTiming_getToStr(handle);
    }
    else
    {
      return "";
    }
  }

  @Override
  public String getObjectListString()
  { return sconstr_i.SdcSetDisableTiming_getObjectListStr(handle); }
}
