package ui.data.partition;

import java.util.ArrayList;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;

/**
 * Collects partitions, or the names of partitions, from a partition set or a configuration.
 */
public class PartitionCollector
{
  private final ArrayList<Partition> partitions = new ArrayList<Partition>();
  private final StringList names = new StringList();

  public void add(Partition partition)
  {
    partitions.add(partition);
  }

  public void addName(String name)
  {
    names.add(name);
  }

  public PartitionIterator getIterator()
  {
    return new PartitionIterator(partitions);
  }

  public NameIterator names()
  {
    return names.iterator();
  }

  /** Same as names. */
  public NameIterator nameIterator()
  {
    return names();
  }
}
