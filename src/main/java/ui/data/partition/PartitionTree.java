package ui.data.partition;

import java.util.ArrayList;

/**
 * The configurations of a partition set, loaded by the set.
 */
public class PartitionTree
{
  private final ArrayList<Partition> partitions = new ArrayList<Partition>();

  public void add(Partition partition)
  {
    partitions.add(partition);
  }

  public PartitionIterator iterator()
  {
    return new PartitionIterator(partitions);
  }

  /** Same as iterator. */
  public PartitionIterator partitionIterator()
  {
    return iterator();
  }
}
