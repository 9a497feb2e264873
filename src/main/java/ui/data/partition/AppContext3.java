package ui.data.partition;

import java.util.ArrayList;

/**
 * The context of a partition set operation: the set writes what the operation finds into it, for
 * example the partitions it lists.
 */
public class AppContext3
{
  private final ArrayList<PartitionDefinition> partitions = new ArrayList<PartitionDefinition>();

  public void addPartition(PartitionDefinition partition)
  {
    partitions.add(partition);
  }

  /** The partitions the set listed into this context. */
  public MessageIndex listPartitions()
  {
    return new MessageIndex(partitions);
  }
}
