package ui.data.reports;

import java.util.List;

/**
 * Walks the texts of a row of a report table, in column order.
 */
public class StringIterator
{
  private final List<String> values;
  private int position;

  public StringIterator(List<String> values)
  {
    this.values = values;
  }

  public boolean hasNext()
  {
    return position < values.size();
  }

  public String nextString()
  {
    return values.get(position++);
  }

  public String nextValue()
  {
    return nextString();
  }
}
