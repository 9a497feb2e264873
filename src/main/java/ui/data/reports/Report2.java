package ui.data.reports;

import ui.data.common.NativeWrapper;

/**
 * A utilization report of a design: its tables, and how the views show its values.
 */
public class Report2 extends NativeWrapper
{
  private boolean showPercentage;

  public Report2(long handle)
  {
    super(handle);
  }

  public String getName()
  {
    return reporti.Report_getName(handle);
  }

  public ReportIterator getTables()
  {
    return new ReportIterator(handle);
  }

  /** Whether the rows are named by their alternate names. */
  public boolean isAlternateView()
  {
    return reporti.Report_isAlternateView(handle);
  }

  /** Whether each row holds one value rather than used and available pairs. */
  public boolean isSingleValue()
  {
    return reporti.Report_isSingleValue(handle);
  }

  /** Whether values are shown as percentages of what is available. */
  public boolean isShowPercentage()
  {
    return showPercentage;
  }

  public void setShowPercentage(boolean show)
  {
    showPercentage = show;
  }

  public boolean isPercentMode()
  {
    return isShowPercentage();
  }

  public void setPercentMode(boolean percent)
  {
    setShowPercentage(percent);
  }
}
