/*
 * Wraps a native data-check constraint and reads its properties through sconstr_i calls on the
 * inherited handle. The setup/hold classification is read once in the constructor and cached. From
 * points, to points, type name, check value and clocks are fetched from the native side each time
 * they are asked for. From points are added with the flag true and to points with false. To points
 * are skipped when the constraint's index is at or beyond the limit from FeatureFlags.
 */
package ui.data.timing.constraint.node;

import ui.data.common.FeatureFlags;
import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.CheckConstraint;
import ui.data.timing.constraint.SetupHoldType;

public class SetDataCheck extends DataCheckBase implements CheckConstraint
{
  /**
   * Filled once by initSetupHold, so getSetupHold returns the value as it was at construction even
   * if the native flags change later.
   */
  private SetupHoldType setupHold;

  protected SetDataCheck(long nativeId)
  {
    super(nativeId);
    // initSetupHold reads the inherited handle, so it has to run after the superclass constructor.
    initSetupHold();
  }

  private void initSetupHold()
  {
    boolean setup = sconstr_i.SdcSetDataCheck_isSetup(handle);
    boolean hold = sconstr_i.SdcSetDataCheck_isHold(handle);
    // Both native flags are combined into one value by SetupHoldType.fromFlags, rather than being
    // stored separately.
    setupHold = SetupHoldType.fromFlags(setup, hold);
  }

  @Override
  protected void addFromPoints()
  {
    addPoints(true,
      sconstr_i.SdcSetDataCheck_getFromStr(handle),
      sconstr_i.SdcSetDataCheck_getRiseFromStr(handle),
      sconstr_i.SdcSetDataCheck_getFallFromStr(handle));
  }

  @Override
  protected void addToPoints()
  {
    // The limit is read on every call. For example, with a limit of 2, a constraint at index 2 or
    // higher gets no to points at all.
    int indexLimit = FeatureFlags.getIndexLimit();
    if (getIndex() < indexLimit)
    {
      addPoints(false,
        sconstr_i.SdcSetDataCheck_getToStr(handle),
        sconstr_i.SdcSetDataCheck_getRiseToStr(handle),
        sconstr_i.SdcSetDataCheck_getFallToStr(handle));
    }
  }

  @Override
  public String getTypeName()
  {
    return sconstr_i.SdcSetDataCheck_getTypeAsStr(handle);
  }

  @Override
  public SetupHoldType getSetupHold()
  {
    return setupHold;
  }

  @Override
  public Float getCheckValue()
  { return sconstr_i.SdcSetDataCheck_getCheckValue(handle); }

  @Override
  public String getCheckValueString()
  {
    Float value = getCheckValue();
    // A null check value yields null rather than the string "null".
    return value == null ? null : String.valueOf(value);
  }

  @Override
  public String getClocksString()
  { return sconstr_i.SdcSetDataCheck_getClocksStr(handle); }
}
