/*
 * Adapts a list iterator to Iterator, walking definitions once in list order; nextPartition and
 * next advance the same cursor.
 */
package ui.data.partition;

import java.util.Iterator;
import java.util.List;

/**
 * Walks partition definitions.
 */
public class PartitionDefIterator implements Iterator<PartitionDefinition>
{
  private final Iterator<PartitionDefinition> definitions;

  public PartitionDefIterator(List<PartitionDefinition> definitions)
  {
    this.definitions = definitions.iterator();
  }

  @Override
  public boolean hasNext()
  {
    return definitions.hasNext();
  }

  @Override
  public PartitionDefinition next()
  {
    // Throws when no definition is left, so check hasNext first.
    return definitions.next();
  }

  public PartitionDefinition nextPartition()
  {
    return next();
  }
}
