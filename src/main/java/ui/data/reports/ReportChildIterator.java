package ui.data.reports;

/**
 * Walks the sub-tables of a report table, each as the row that stands for it.
 */
public class ReportChildIterator
{
  private final long table;
  private final int count;
  private int position;

  public ReportChildIterator(long table)
  {
    this.table = table;
    this.count = reporti.ReportTable_getNumChildren(table);
  }

  public boolean hasNext()
  {
    return position < count;
  }

  public RowNode nextChild()
  {
    return new RowNode(reporti.ReportTable_getChild(table, position++));
  }
}
