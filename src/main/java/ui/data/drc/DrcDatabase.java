package ui.data.drc;

import ui.data.common.NativeWrapper;

/**
 * The store of DRC and methodology results the engine keeps for the open designs.
 */
public class DrcDatabase extends NativeWrapper
{
  public DrcDatabase(long handle)
  {
    super(handle);
  }

  /** The set of reports the store holds. */
  public DrcDatabase getReportSet()
  {
    return this;
  }

  public ReportIterator reportIterator()
  {
    return new ReportIterator(drcdbi.DrcDatabase_createReportIter(handle));
  }
}
