package ui.data.status;

import ui.data.changes.ChangeReport;

/**
 * Why a run is out of date, as a staleness check fills it in: a change report whose summary is
 * the reason.
 */
public class StaleStatus extends ChangeReport
{
  public StaleStatus()
  {
  }

  /** The reason the run is out of date, in one sentence; empty when there is none. */
  public String getReason()
  {
    return getSummary();
  }
}
