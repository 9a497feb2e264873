package ui.data.partition;

/**
 * The event source id of a partition set.
 */
public class PartitionPartitionMgr
{
  /** The id the set's events carry: its pointer, or 0 for no set. */
  public static long getId(PartitionSet set)
  {
    return set != null ? set.getPointer() : 0L;
  }
}
