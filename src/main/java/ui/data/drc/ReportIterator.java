/*
 * Walks reports through a native iterator handle: hasNext asks the native side, nextReport wraps
 * each advanced handle as a DrcReport, next delegates to it, and releaseNative deletes the
 * iterator.
 */
package ui.data.drc;

import ui.data.common.NativeStepIterator;

/**
 * Walks the DRC reports of a report set.
 */
public class ReportIterator extends NativeStepIterator<DrcReport>
{
  public ReportIterator(long handle)
  {
    super(handle, true);
  }

  @Override
  public void releaseNative()
  {
    // The handle is unusable after this delete.
    drcdbi.delete_DrcReportIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return drcdbi.DrcReportIter_hasNext(handle);
  }

  public DrcReport nextReport()
  {
    return new DrcReport(drcdbi.DrcReportIter_next(handle));
  }

  @Override
  public DrcReport next()
  {
    return nextReport();
  }
}
