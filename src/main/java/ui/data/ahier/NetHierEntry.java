package ui.data.ahier;

/**
 * The entry of a net in a hierarchy: from it the engine traces the whole line of the net, the
 * segments connected through hierarchical terminals up and down the hierarchy.
 */
public class NetHierEntry
{
  private final Hierarchy hierarchy;

  public NetHierEntry(Hierarchy hierarchy)
  {
    this.hierarchy = hierarchy;
  }

  /**
    Adds every segment of the net's line to the collector.
    */
  public void collectLines(Net net, LineCollector collector)
  {
    ahieri.AHHierarchy_collectLines(hierarchy != null ? hierarchy.getHierarchyHandle() : 0,
        net.getNativeHandle(), collector.getPointer());
  }

  /** Same as collectLines. */
  public void trace(Net net, LineCollector collector)
  {
    collectLines(net, collector);
  }
}
