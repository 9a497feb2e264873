/*
 * Presents a native external-delay constraint, passing through its type, delay, port strings and
 * add flag from sconstr_i calls on the handle. The native delay-type code is mapped to DelayType
 * by comparing it with the three codes that sconstr_i exposes.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.ExternalDelay;

public class SetExternalDelay extends ClockNode implements ExternalDelay
{

  protected SetExternalDelay(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  {return sconstr_i.SdcSetExternalDelay_getTypeAsStr(handle); }

  @Override
  public Double getDelay()
  {
    return sconstr_i.SdcSetExternalDelay_getDelayForUI(handle);
  }

  @Override
  public String getInputPortString()
  { return sconstr_i.SdcSetExternalDelay_getInputPortStr(handle); }

  @Override
  public String getOutputPortString()
  { return sconstr_i.SdcSetExternalDelay_getOutputPortStr(handle); }


  @Override
  public DelayType getDelayType()
  {
    int delayType = sconstr_i.SdcSetExternalDelay_getDelayType(handle);
    
    // The reference codes come from the native side on each call rather than from Java constants,
    // so the comparison follows whatever values that side defines.
    if (delayType == sconstr_i.get_SdcSetExternalDelay_DELAY_MAX())
    {
      return DelayType.MAX;
    }
    else if (delayType == sconstr_i.get_SdcSetExternalDelay_DELAY_MIN())
    {
      return DelayType.MIN;
    }
    else if (delayType == sconstr_i.get_SdcSetExternalDelay_DELAY_MIN_MAX())
    {
      return DelayType.BOTH;      
    }
    else
    {
      // Any code matching none of the three native codes falls back to DEFAULT instead of failing.
      return DelayType.DEFAULT;      
    }
  }

  @Override
  public boolean addDelay()
  {
    return sconstr_i.SdcSetExternalDelay_addDelay(handle);
  }
}
