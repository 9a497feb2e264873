package ui.data.reports;

import java.util.List;

/**
 * Walks the value cells of a row of a report table, in column order.
 */
public class CellIterator extends StringIterator
{
  public CellIterator(List<String> cells)
  {
    super(cells);
  }
}
