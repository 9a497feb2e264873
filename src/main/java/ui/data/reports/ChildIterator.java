package ui.data.reports;

/**
 * Walks the rows nested under a row of a report table.
 */
public class ChildIterator
{
  private final long row;
  private final int count;
  private int position;

  public ChildIterator(long row)
  {
    this.row = row;
    this.count = reporti.ReportRow_getNumChildren(row);
  }

  public boolean hasNext()
  {
    return position < count;
  }

  public RowNode nextRow()
  {
    return new RowNode(reporti.ReportRow_getChild(row, position++));
  }
}
