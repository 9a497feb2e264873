package ui.data.partition;

import java.util.ArrayList;

/**
 * The partition definitions of a partition set, filled by the set.
 */
public class PartitionDefCollection
{
  private final ArrayList<PartitionDefinition> definitions = new ArrayList<PartitionDefinition>();

  public void add(PartitionDefinition definition)
  {
    definitions.add(definition);
  }

  public int size()
  {
    return definitions.size();
  }

  public PartitionDefIterator iterator()
  {
    return new PartitionDefIterator(definitions);
  }
}
