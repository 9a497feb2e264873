/*
 * Walks definitions once, forward only, in list order, without implementing Iterator; the
 * collector and visitor that gather a set's definitions hand it out.
 */
package ui.data.partition;

import java.util.Iterator;
import java.util.List;

/**
 * Walks partition definitions.
 */
public class PartitionDefinitionIterator
{
  private final Iterator<PartitionDefinition> definitions;

  public PartitionDefinitionIterator(List<PartitionDefinition> definitions)
  {
    this.definitions = definitions.iterator();
  }

  public boolean hasNext()
  {
    return definitions.hasNext();
  }

  public PartitionDefinition nextDefinition()
  {
    return definitions.next();
  }
}
