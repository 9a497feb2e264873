/*
 * Counts the table's rows once when built; nextRow wraps the row at position, then advances it.
 */
package ui.data.reports;

/**
 * Walks the rows of a report table.
 */
public class RowIterator
{
  private final long table;
  private final int count;
  private int position;

  public RowIterator(long table)
  {
    this.table = table;
    this.count = reporti.ReportTable_getNumRows(table);
  }

  public boolean hasNext()
  {
    return position < count;
  }

  /**
   * Call only while hasNext holds.
   */
  public RowNode nextRow()
  {
    return new RowNode(reporti.ReportTable_getRow(table, position++));
  }
}
