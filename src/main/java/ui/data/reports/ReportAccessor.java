package ui.data.reports;

import ui.data.FloorplanSession;

/**
 * Finds and closes the utilization reports of a design by name.
 */
public class ReportAccessor
{
  private final FloorplanSession session;

  public ReportAccessor(FloorplanSession session)
  {
    this.session = session;
  }

  /** The report of the name, or null when the design has none. */
  public Report2 getReport(String name)
  {
    long ptr = name != null ? reporti.ReportAccessor_getReport(ResultsData.handleOf(session), name) : 0;
    return ptr != 0 ? new Report2(ptr) : null;
  }

  public void closeReport(String name)
  {
    ResultsData.release(session, "UTIL", name);
  }
}
