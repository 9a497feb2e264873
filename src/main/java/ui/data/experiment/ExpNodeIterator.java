/*
 * Walks a list of run graph nodes with a cursor from zero, holding the given list itself. Check
 * hasNext first, because List.get fails past the end.
 */
package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a list of ExpNode objects.
 */
public class ExpNodeIterator implements Iterator<ExpNode>
{
  private final List<ExpNode> items;
  private int position;

  public ExpNodeIterator(List<ExpNode> items)
  {
    this.items = items;
  }

  @Override
  public boolean hasNext()
  {
    return position < items.size();
  }

  @Override
  public ExpNode next()
  {
    return items.get(position++);
  }
}
