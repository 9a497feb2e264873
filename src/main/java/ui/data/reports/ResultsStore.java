package ui.data.reports;

import ui.data.FloorplanSession;

/**
 * The names of the utilization results a design holds.
 */
public class ResultsStore
{
  private static final String PREFIX = "utilization_";

  private final FloorplanSession design;

  public ResultsStore(FloorplanSession design)
  {
    this.design = design;
  }

  public boolean containsName(String name)
  {
    return name != null && reporti.Results_contains(ResultsData.handleOf(design), "UTIL", name);
  }

  /** The first free name of the form utilization_1, utilization_2, ... of the design. */
  public String getDefaultName(FloorplanSession session)
  {
    ResultsStore store = session != null ? new ResultsStore(session) : this;
    int n = 1;
    while (store.containsName(PREFIX + n)) {
      n++;
    }
    return PREFIX + n;
  }
}
