package ui.data.reports;

import ui.data.CellInstance;
import ui.data.common.NativeWrapper;

/**
 * A table of a utilization report: its header, its rows, the tables nested in it and, for a
 * table of a hierarchical report, the cell it counts.
 */
public class ReportTable extends NativeWrapper
{
  public ReportTable(long handle)
  {
    super(handle);
  }

  /** The title of the report section the table belongs to. */
  public String getSectionName()
  {
    return reporti.ReportTable_getSectionName(handle);
  }

  public ReportHeader getHeader()
  {
    return new ReportHeader(reporti.ReportTable_getHeader(handle));
  }

  public ReportHeader getHeaderRow()
  {
    return getHeader();
  }

  /** The row of totals; null when the table has none. */
  public ReportHeader getTotalRow()
  {
    long ptr = reporti.ReportTable_getTotalRow(handle);
    return ptr != 0 ? new ReportHeader(ptr) : null;
  }

  public RowIterator getRows()
  {
    return new RowIterator(handle);
  }

  public RowIterator rowIterator()
  {
    return getRows();
  }

  public ReportChildIterator getChildren()
  {
    return new ReportChildIterator(handle);
  }

  /** The cell the table counts; null for a table of the whole design. */
  public CellInstance getInstance()
  {
    long ptr = reporti.ReportTable_getInstance(handle);
    return ptr != 0 ? new CellInstance(ptr) : null;
  }
}
