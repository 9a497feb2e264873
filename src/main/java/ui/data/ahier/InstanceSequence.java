package ui.data.ahier;

/**
 * A sequence of instances read from the engine, such as the members of a macro.
 */
public class InstanceSequence extends InstanceIterator
{
  public InstanceSequence(long handle)
  {
    super(handle);
  }

  /** Same as nextInstance. */
  public HierarchyNode nextNode()
  {
    return nextInstance();
  }
}
