/*
 * Counts the report's tables once at construction, then hands them out one by one as nextTable
 * advances position.
 */
package ui.data.reports;

/**
 * Walks the top-level tables of a utilization report.
 */
public class ReportIterator
{
  private final long report;
  private final int count;
  private int position;

  public ReportIterator(long report)
  {
    this.report = report;
    this.count = reporti.Report_getNumTables(report);
  }

  public boolean hasNext()
  {
    return position < count;
  }

  /**
   * Call only while hasNext is true.
   */
  public ReportTable nextTable()
  {
    return new ReportTable(reporti.Report_getTable(report, position++));
  }
}
