package ui.data.changes;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * One reason of a ChangeReport: its kind, its message and, for source and option changes, the
 * details.
 */
public class ChangeEntry extends OwnedWrapper
{
  /** The kinds of changes. Ordinals are the native codes. */
  public enum ChangeKind
  {
    OTHER,
    RUN_RESET,
    CONSTRS_MODIFIED,
    SYNTH_SRCS_MODIFIED,
    RECONFIG_SRCS_MODIFIED,
    OPTIONS_MODIFIED
  }

  public ChangeEntry(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the report
  }

  public ChangeKind getKind()
  {
    int k = utils.ChangeEntry_getKind(handle);
    ChangeKind[] kinds = ChangeKind.values();
    return (k >= 0 && k < kinds.length) ? kinds[k] : ChangeKind.OTHER;
  }

  public String getMessage()
  {
    String m = utils.ChangeEntry_getMessage(handle);
    return m == null ? "" : m;
  }

  public ChangeDetails getDetails()
  {
    return new ChangeDetails(utils.ChangeEntry_getDetails(handle));
  }
}
