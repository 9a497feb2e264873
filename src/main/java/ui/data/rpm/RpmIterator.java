/*
 * Wraps a native RPM iterator and turns each native handle it yields into an RpmEntry, or into an
 * RpmGroup when the RPM has subgroups.
 */
package ui.data.rpm;

import ui.data.common.NativeStepIterator;

/**
 * Walks RPMs; groups come as RpmGroup.
 */
public class RpmIterator extends NativeStepIterator<RpmEntry>
{
  public RpmIterator(long handle)
  {
    super(handle, true);
  }

  @Override
  public boolean hasNext()
  {
    return rpmi.RpmIter_hasNext(handle);
  }

  @Override
  public RpmEntry next()
  {
    return nextRpm();
  }

  public RpmEntry nextRpm()
  {
    long rpm = rpmi.RpmIter_next(handle);
    // A zero handle gives null, which findRpm skips and countRpms still counts.
    if (rpm == 0)
      return null;
    // An RPM with at least one subgroup is wrapped as an RpmGroup, any other as a plain RpmEntry.
    return rpmi.RPM_getSubGroupCount(rpm) > 0 ? new RpmGroup(rpm) : new RpmEntry(rpm);
  }

  @Override
  public void releaseNative()
  {
    rpmi.delete_RpmIter(handle);
  }
}
