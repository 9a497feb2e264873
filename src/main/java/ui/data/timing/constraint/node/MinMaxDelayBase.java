/*
 * Reads a max or min delay path exception from the native handle through the SdcTimingCmd calls.
 * The from, to and through points and the reset-path flag are filled in by the hooks below.
 * DataCheckBase and FalsePathBase call those hooks once, on first use, and then keep the results.
 * The delay, rise/fall and datapath-only values are read from the handle on each call.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.MaxMinDelay;
import ui.views.timing.points.model.ThroughPoint;

/**
 * set_max_delay or set_min_delay as read from the design; the subclass tells which.
 */
public abstract class MinMaxDelayBase extends FalsePathBase implements MaxMinDelay
{
  protected MinMaxDelayBase(long nativeId)
  {
    super(nativeId);
  }

  public abstract boolean isMin();

  @Override
  public boolean isMax()
  {
    // Derived from isMin, so for any subclass exactly one of isMin and isMax is true.
    return !isMin();
  }

  @Override
  protected void addFromPoints()
  {
    // Plain, rise and fall strings are passed in the order addPoints expects. true selects the
    // from side.
    addPoints(true,
      sconstr_i.SdcTimingCmd_getFromStr(handle),
      sconstr_i.SdcTimingCmd_getRiseFromStr(handle),
      sconstr_i.SdcTimingCmd_getFallFromStr(handle));
  }

  @Override
  protected void addToPoints()
  {
    addPoints(false,
      sconstr_i.SdcTimingCmd_getToStr(handle),
      sconstr_i.SdcTimingCmd_getRiseToStr(handle),
      sconstr_i.SdcTimingCmd_getFallToStr(handle));
  }

  @Override
  protected void addThroughPoints()
  {
    // The array is sized to the native count, so a command with no through points gets an empty
    // array, not null.
    int count = sconstr_i.SdcTimingCmd_getThruCount(handle);
    throughPoints = new ThroughPoint[count];
    for (int i = 0; i < count; i++)
    {
      // Each through point pairs the point string at index i with the edge decoded from the
      // argument at the same index.
      throughPoints[i] = new ThroughPoint(sconstr_i.SdcTimingCmd_getThruStrAt(handle, i),
        Edge.fromArg(sconstr_i.SdcTimingCmd_getThruArgAt(handle, i)));
    }
  }

  @Override
  protected void setResetPath()
  {
    // Stored in the inherited field that isResetPath returns after readExtras.
    resetPath = sconstr_i.SdcTimingCmd_isResetPath(handle);
  }

  @Override
  public Float getDelay()
  {
    return sconstr_i.SdcTimingCmd_getValue(handle);
  }

  @Override
  public Edge getRiseFall()
  {
    return Edge.fromFlags(sconstr_i.SdcTimingCmd_isRise(handle), sconstr_i.SdcTimingCmd_isFall(handle));
  }

  @Override
  public boolean isDataPathOnly()
  {
    return sconstr_i.SdcTimingCmd_isDatapathOnly(handle);
  }
}
