package ui.data.partition;

import java.util.ArrayList;

/**
 * The entries of a configuration to create or change: for each partition, the module put there.
 */
public class ConfigurationData
{
  private final ArrayList<PartitionPair> pairs = new ArrayList<PartitionPair>();

  public void add(PartitionPair pair)
  {
    pairs.add(pair);
  }

  /** A native list of the entries, partition then module, for the configuration commands. */
  public static long toNative(ConfigurationData data)
  {
    long list = partitioni.new_ConfigurationData();
    if (data != null)
      for (PartitionPair pair : data.pairs)
        partitioni.ConfigurationData_add(list, pair.getFirst(), pair.getSecond());
    return list;
  }
}
