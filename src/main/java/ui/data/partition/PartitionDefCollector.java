/*
 * PartitionSet.accept adds the set's definitions here in set order, duplicates kept; each
 * getPartitions call starts a new walk from the first.
 */
package ui.data.partition;

import java.util.ArrayList;

/**
 * Collects the partition definitions of a partition set.
 */
public class PartitionDefCollector
{
  private final ArrayList<PartitionDefinition> definitions = new ArrayList<PartitionDefinition>();

  public void add(PartitionDefinition definition)
  {
    definitions.add(definition);
  }

  public PartitionDefIterator getPartitions()
  {
    return new PartitionDefIterator(definitions);
  }
}
