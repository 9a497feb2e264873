/*
 * Reads an input or output delay command straight from the native handle through sconstr_i. No
 * getter here keeps a field, so every call goes to the handle and reflects its state at that
 * moment. Subclasses supply isIdeal.
 */
package ui.data.timing.constraint.node;

import ui.data.constr.sconstr_i;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.constraint.Edge;
import ui.data.timing.constraint.IoDelay;
import ui.data.timing.constraint.LatencyType;

/**
 * set_input_delay or set_output_delay as read from the design.
 */
public abstract class DelayConstraintBase extends ClockNode implements IoDelay
{
  protected DelayConstraintBase(long nativeId)
  {
    super(nativeId);
  }

  /**
   * Whether the delay is taken relative to the ideal clock.
   */
  public abstract boolean isIdeal();

  @Override
  public String getClock()
  {
    return sconstr_i.SdcIoDelay_getClockStr(handle);
  }

  @Override
  public Edge getClockEdge()
  {
    // Only the clock fall flag is checked, so a handle whose fall flag is false reports RISE.
    return sconstr_i.SdcIoDelay_isClockFall(handle) ? Edge.FALL : Edge.RISE;
  }

  @Override
  public DelayType getMinMax()
  {
    // The min flag and the max flag go to DelayType.fromFlags together, so combining them is left
    // to DelayType.
    return DelayType.fromFlags(sconstr_i.SdcIoDelay_isMin(handle), sconstr_i.SdcIoDelay_isMax(handle));
  }

  @Override
  public Edge getDelayTransition()
  {
    // The rise and fall flags are likewise combined by Edge.fromFlags.
    return Edge.fromFlags(sconstr_i.SdcIoDelay_isRise(handle), sconstr_i.SdcIoDelay_isFall(handle));
  }

  @Override
  public String getReferencePin()
  {
    return sconstr_i.SdcIoDelay_getReferencePinStr(handle);
  }

  @Override
  public boolean getAddDelay()
  {
    return sconstr_i.SdcIoDelay_isAddDelay(handle);
  }

  @Override
  public boolean getDelayPathType()
  {
    // Despite the method's name, this returns the command's level-sensitive flag.
    return sconstr_i.SdcIoDelay_isLevelSensitive(handle);
  }

  @Override
  public LatencyType getLatencyType()
  {
    // Source latency is checked before network latency, so SOURCE wins when both flags are set,
    // and NONE is returned only when neither is set.
    if (sconstr_i.SdcIoDelay_isSourceLatencyIncluded(handle))
      return LatencyType.SOURCE;
    if (sconstr_i.SdcIoDelay_isNetworkLatencyIncluded(handle))
      return LatencyType.NETWORK;
    return LatencyType.NONE;
  }

  @Override
  public Float getDelayValue()
  {
    // The Float is whatever the native call returns, with no conversion here.
    return sconstr_i.SdcIoDelay_getDelay(handle);
  }

  @Override
  public String getObjects()
  {
    return sconstr_i.SdcIoDelay_getObjectsStr(handle);
  }
}
