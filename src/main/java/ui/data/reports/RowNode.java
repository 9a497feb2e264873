package ui.data.reports;

import ui.data.common.NativeWrapper;

/**
 * A row of a report table, with the rows nested under it and, for a row that stands for a
 * sub-table, that table.
 */
public class RowNode extends NativeWrapper
{
  public RowNode(long handle)
  {
    super(handle);
  }

  /** The texts of the row. */
  public ReportHeader getHeader()
  {
    return new ReportHeader(reporti.ReportRow_getLine(handle));
  }

  public ReportHeader getLine()
  {
    return getHeader();
  }

  public ReportHeader getValues()
  {
    return getHeader();
  }

  public ReportHeader getCells()
  {
    return getHeader();
  }

  /** The rows nested under this one. */
  public ChildIterator childIterator()
  {
    return new ChildIterator(handle);
  }

  public ChildIterator getChildren()
  {
    return childIterator();
  }

  /** The sub-table the row stands for; null when it stands for none. */
  public ReportTable getTable()
  {
    long ptr = reporti.ReportRow_getTable(handle);
    return ptr != 0 ? new ReportTable(ptr) : null;
  }
}
