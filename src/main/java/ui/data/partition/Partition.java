package ui.data.partition;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * A configuration of a reconfigurable design: for each partition, the module it is filled with
 * or a greybox, and the partitions left unresolved.
 */
public class Partition extends PartitionDefinition
{
  public Partition(long handle, boolean own)
  {
    super(handle, own);
  }

  /** Adds the names of the partitions that have a module to the collector. */
  public void collect(PartitionCollector collector)
  {
    for (String name : partitioni.Partition_getModuleEntryNames(handle))
      collector.addName(name);
  }

  /** Same as collect. */
  public void collectInto(PartitionCollector collector)
  {
    collect(collector);
  }

  /** The module the configuration puts in the named partition, or null. */
  public PartitionModule getModule(String name)
  {
    long module = partitioni.Partition_getModule(handle, name);
    return module != 0 ? new PartitionModule(module, false) : null;
  }

  /** The names of the partitions filled with a greybox. */
  public PartitionCollector getGreyboxes()
  {
    PartitionCollector collector = new PartitionCollector();
    for (String name : partitioni.Partition_getGreyboxNames(handle))
      collector.addName(name);
    return collector;
  }

  /** The names of the partitions the configuration leaves unresolved. */
  public PartitionCollector getUnresolved()
  {
    PartitionCollector collector = new PartitionCollector();
    for (String name : partitioni.Partition_getUnresolvedNames(handle))
      collector.addName(name);
    return collector;
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.PARTITION;
  }
}
