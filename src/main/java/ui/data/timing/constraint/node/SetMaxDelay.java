/*
 * Max-delay variant of MinMaxDelayBase: the type name comes from the native handle, and isMin
 * always returns false.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;

public class SetMaxDelay extends MinMaxDelayBase
{

  protected SetMaxDelay(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  { return sconstr_i.SdcSetMaxDelay_getTypeAsStr(handle); }

  @Override
  public boolean isMin()
  {
    return false;
  }
}
