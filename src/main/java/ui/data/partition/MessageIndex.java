/*
 * Walks the listed partitions once, forward only, in list order.
 */
package ui.data.partition;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the partitions an operation listed into its context.
 */
public class MessageIndex
{
  private final Iterator<PartitionDefinition> partitions;

  public MessageIndex(List<PartitionDefinition> partitions)
  {
    this.partitions = partitions.iterator();
  }

  public boolean hasNext()
  {
    return partitions.hasNext();
  }

  public PartitionDefinition nextPartition()
  {
    // Call only after hasNext is true; past the end it throws.
    return partitions.next();
  }
}
