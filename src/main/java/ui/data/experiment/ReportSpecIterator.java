package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a list of ReportSpec objects.
 */
public class ReportSpecIterator implements Iterator<ReportSpec>
{
  private final List<ReportSpec> items;
  private int position;

  public ReportSpecIterator(List<ReportSpec> items)
  {
    this.items = items;
  }

  @Override
  public boolean hasNext()
  {
    return position < items.size();
  }

  @Override
  public ReportSpec next()
  {
    return items.get(position++);
  }
}
