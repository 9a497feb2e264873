/*
 * Adapts a list iterator to Iterator, walking partitions once in list order;
 * PartitionCollector.getIterator hands one out, and nextPartition advances the same cursor as
 * next.
 */
package ui.data.partition;

import java.util.Iterator;
import java.util.List;

/**
 * Walks partitions.
 */
public class PartitionIterator implements Iterator<Partition>
{
  private final Iterator<Partition> partitions;

  public PartitionIterator(List<Partition> partitions)
  {
    this.partitions = partitions.iterator();
  }

  @Override
  public boolean hasNext()
  {
    return partitions.hasNext();
  }

  @Override
  public Partition next()
  {
    return partitions.next();
  }

  public Partition nextPartition()
  {
    return next();
  }
}
