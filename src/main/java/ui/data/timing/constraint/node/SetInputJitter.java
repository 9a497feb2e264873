/*
 * Reads a native input-jitter constraint's type, clock name and jitter through sconstr_i. A NaN
 * jitter is reported as null, and the string form then also becomes null.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.InputJitter;

public class SetInputJitter extends ClockNode implements InputJitter
{
  protected SetInputJitter(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  {
    return sconstr_i.SdcSetInputJitter_getTypeAsStr(handle);
  }

  @Override
  public String getClockName()
  { return sconstr_i.SdcSetInputJitter_getClockName(handle); }

  @Override
  public Double getInputJitter()
  {
    Double jitter = sconstr_i.SdcSetInputJitter_getGuiInputJitter(handle);

    // A NaN from the native call becomes null, so getInputJitterString returns null instead of the
    // text "NaN".
    return Double.isNaN(jitter) ? null : jitter;
  }

  @Override
  public String getInputJitterString()
  {
    Double value = getInputJitter();
    return value == null ? null : String.valueOf(value);
  }
}
