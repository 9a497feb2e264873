package ui.data;

import ui.data.common.OwnedWrapper;
import ui.data.timing.timingi;

/**
 * Wrapper of a native set of timing results of a session. Each set has a kind; the session finds
 * sets by name and kind.
 */
public class TimingReport extends OwnedWrapper
{
  /**
   * The kinds of timing results. Ids are the native kind codes, the same as those of
   * {@link ui.data.timing.TimingReport2.TimingResultType}.
   */
  public enum Kind
  {
    /** No valid results; also the kind used when only a free name is wanted. */
    INVALID_RESULTS(0),
    REPORT_TIMING_PATH_RESULTS(1),
    TIMING_SUMMARY_RESULTS(2),
    CHECK_TIMING_RESULTS(3),
    CLOCK_INTERACTION_RESULTS(4),
    PULSE_WIDTH_RESULTS(5),
    DATA_SHEET_RESULTS(6),
    CDC_RESULTS(7),
    BUS_SKEW_RESULTS(8),
    EXCEPTION_RESULTS(9),
    TIMING_CONFIG_RESULTS(10),
    ENDPOINT_SLACK_HISTOGRAM_RESULTS(11);

    private final int id;

    Kind(int id)
    {
      this.id = id;
    }

    public int getId()
    {
      return id;
    }

    /** The kind with the given id, or INVALID_RESULTS. */
    public static Kind fromId(int id)
    {
      for (Kind k : values()) {
        if (k.id == id) {
          return k;
        }
      }
      return INVALID_RESULTS;
    }

    /** True for the id of real results, that is any id other than that of INVALID_RESULTS. */
    public static boolean isValidId(int id)
    {
      return id != INVALID_RESULTS.id;
    }
  }

  private final FloorplanSession session;

  public TimingReport(FloorplanSession session, long h)
  {
    super(h, false);
    this.session = session;
  }

  @Override
  public void releaseNative()
  {
    // owned by the session
  }

  public FloorplanSession getSession()
  {
    return session;
  }

  public int getKindId()
  {
    return timingi.StaResults_getKind(handle);
  }

  public Kind getKind()
  {
    return Kind.fromId(getKindId());
  }
}
