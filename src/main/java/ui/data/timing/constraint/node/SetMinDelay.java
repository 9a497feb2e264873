/*
 * Min-delay variant of MinMaxDelayBase: the type name comes from the native handle, and isMin
 * always returns true.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;

public class SetMinDelay extends MinMaxDelayBase
{

  protected SetMinDelay(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  { return sconstr_i.SdcSetMinDelay_getTypeAsStr(handle); }

  @Override
  public boolean isMin()
  {
    return true;
  }
}
