package ui.data.ahier;
import java.util.ArrayList;
import java.util.Iterator;
import ui.data.CellInstance;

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

  /**
    The remaining instances, as a list iterator.
    */
  public Iterator<CellInstance> iterator()
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    while (hasNext())
    {
      instances.add(nextInstance());
    }
    return instances.iterator();
  }
}
