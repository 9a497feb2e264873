/*
 * PartitionSet.collect adds the set's definitions here in set order, duplicates kept; each
 * definitionIterator call starts a new walk from the first.
 */
package ui.data.partition;

import java.util.ArrayList;

/**
 * Collects the partition definitions of a partition set.
 */
public class PartitionDefinitionCollector
{
  private final ArrayList<PartitionDefinition> definitions = new ArrayList<PartitionDefinition>();

  public void add(PartitionDefinition definition)
  {
    definitions.add(definition);
  }

  public PartitionDefinitionIterator definitionIterator()
  {
    return new PartitionDefinitionIterator(definitions);
  }
}
