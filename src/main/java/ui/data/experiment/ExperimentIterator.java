/*
 * Steps one at a time through a fixed list of report strategies.
 */
package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the report strategies of a flow.
 */
public class ExperimentIterator implements Iterator<ReportSpecStore>
{
  private final List<ReportSpecStore> items;
  /**
   * Starts at zero; each next() call advances it by one.
   */
  private int position;

  public ExperimentIterator(List<ReportSpecStore> items)
  {
    this.items = items;
  }

  @Override
  public boolean hasNext()
  {
    return position < items.size();
  }

  @Override
  public ReportSpecStore next()
  {
    // Past the end, List.get throws IndexOutOfBoundsException.
    return items.get(position++);
  }
}
