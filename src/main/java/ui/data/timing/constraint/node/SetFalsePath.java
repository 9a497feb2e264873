/*
 * Adapts a native false-path constraint to FalsePathConstraint by filling the base class's point
 * and reset-path state through the hooks overridden here. From points are added with true and to
 * points with false, the latter only when the index is below the FeatureFlags limit. Through
 * points are rebuilt as an array holding one ThroughPoint per native entry. Setup/hold and edge
 * values are recomputed from native flags on each call rather than cached.
 */
package ui.data.timing.constraint.node;

import ui.data.common.FeatureFlags;
import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.FalsePathConstraint;
import ui.data.timing.constraint.SetupHoldType;
import ui.views.timing.points.model.ThroughPoint;

public class SetFalsePath extends FalsePathBase implements FalsePathConstraint
{
  protected SetFalsePath(long nativeId)
  {
    super(nativeId);
  }

  @Override
  protected void addFromPoints()
  {
    addPoints(true,
      sconstr_i.SdcSetFalsePath_getFromStr(handle),
      sconstr_i.SdcSetFalsePath_getRiseFromStr(handle),
      sconstr_i.SdcSetFalsePath_getFallFromStr(handle));
  }

  @Override
  protected void addToPoints()
  {
    int indexLimit = FeatureFlags.getIndexLimit();
    if (getIndex() < indexLimit)
    {
      addPoints(false,
        sconstr_i.SdcSetFalsePath_getToStr(handle),
        sconstr_i.SdcSetFalsePath_getRiseToStr(handle),
        sconstr_i.SdcSetFalsePath_getFallToStr(handle));
    }
  }

  @Override
  protected void addThroughPoints()
  {
    // The native count sizes the array exactly. A count of 0 leaves an empty array rather than
    // null; a count of 3 reads entries 0, 1 and 2.
    int count = sconstr_i.SdcSetFalsePath_getThruCount(handle);
    // A new array replaces any earlier one, so calling this again does not append duplicates.
    throughPoints = new ThroughPoint[count];
    for (int i = 0; i < count; i++)
    {
      String str = sconstr_i.SdcSetFalsePath_getThruStrAt(handle, i);
      // The string and the edge argument at the same position describe one through point, so both
      // reads must use the same i.
      Edge edge = Edge.fromArg(sconstr_i.SdcSetFalsePath_getThruArgAt(handle, i));
      throughPoints[i] = new ThroughPoint(str, edge);
    }
  }

  @Override
  protected void setResetPath()
  {
    // Stores the native flag in the inherited resetPath field.
    resetPath = sconstr_i.SdcSetFalsePath_isResetPath(handle);
  }

  @Override
  public String getTypeName()
  { return sconstr_i.SdcSetFalsePath_getTypeAsStr(handle); }

  @Override
  public SetupHoldType getSetupHold()
  {
    boolean setup = sconstr_i.SdcSetFalsePath_isSetup(handle);
    boolean hold = sconstr_i.SdcSetFalsePath_isHold(handle);
    // Unlike SetDataCheck, nothing is cached here: both flags are read from the native side on
    // every call.
    return SetupHoldType.fromFlags(setup, hold);
  }

  @Override
  public Edge getEdge()
  {
    boolean rise = sconstr_i.SdcSetFalsePath_isRise(handle);
    boolean fall = sconstr_i.SdcSetFalsePath_isFall(handle);
    // Rise and fall flags are merged into a single Edge by Edge.fromFlags.
    return Edge.fromFlags(rise, fall);
  }

}
