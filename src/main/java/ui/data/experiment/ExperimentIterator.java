package ui.data.experiment;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a list of ExpStrategy objects.
 */
public class ExperimentIterator implements Iterator<ExpStrategy>
{
  private final List<ExpStrategy> items;
  private int position;

  public ExperimentIterator(List<ExpStrategy> items)
  {
    this.items = items;
  }

  @Override
  public boolean hasNext()
  {
    return position < items.size();
  }

  @Override
  public ExpStrategy next()
  {
    return items.get(position++);
  }
}
