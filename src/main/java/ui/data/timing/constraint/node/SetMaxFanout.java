/*
 * Wraps a native max-fanout constraint, returning its type name, objects string and fanout. A
 * fanout equal to Float.MIN_VALUE is reported as absent.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.MaxFanout;

public class SetMaxFanout extends ClockNode implements MaxFanout
{

  protected SetMaxFanout(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  { return sconstr_i.SdcSetMaxFanout_getTypeAsStr(handle); }

  @Override
  public Float getFanout()
  {
    Float fanout = sconstr_i.SdcSetMaxFanout_getFanout(handle);
    // Float.MIN_VALUE is the smallest positive float, not the most negative one. Only that exact
    // value maps to null, so 0.0 and negative fanouts pass through unchanged.
    if (fanout.equals(Float.MIN_VALUE))
      fanout = null;
    return fanout;
  }

  @Override
  public String getFanoutString()
  {
    Float value = getFanout();
    return value == null ? null : String.valueOf(value);
  }

  @Override
  public String getObjectsString()
  { return sconstr_i.SdcSetMaxFanout_getObjectsStr(handle); }

}
