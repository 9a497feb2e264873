/*
 * Input-delay constraint built on DelayConstraintBase; it supplies the native type name, and
 * isIdeal returns true on every call.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;

public class SetInputDelay extends DelayConstraintBase
{
  protected SetInputDelay(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  { return sconstr_i.SdcSetInputDelay_getTypeAsStr(handle); }

  @Override
  public boolean isIdeal()
  {
    return true;
  }
}
