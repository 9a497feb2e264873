/*
 * Reads a native max-time-borrow constraint through its handle: type name, borrow limit as a
 * primitive float, force-borrow flag and objects string. Nothing is cached; each getter makes a
 * fresh native call.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.MaxTimeBorrow;

public class SetMaxTimeBorrow extends ClockNode implements MaxTimeBorrow
{
  protected SetMaxTimeBorrow(long nativeId)
  {
    super(nativeId);
  }

  @Override
  public String getTypeName()
  { return sconstr_i.SdcSetMaxTimeBorrow_getTypeAsStr(handle); }

  @Override
  public float getLimit()
  { return sconstr_i.SdcSetMaxTimeBorrow_getLimit(handle); }

  @Override
  public boolean isForceBorrow()
  { return sconstr_i.SdcSetMaxTimeBorrow_isForceBorrow(handle); }

  @Override
  public String getObjectsString()
  { return sconstr_i.SdcSetMaxTimeBorrow_getObjectsToStr(handle); }
}
