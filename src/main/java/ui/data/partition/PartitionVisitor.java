package ui.data.partition;

import java.util.ArrayList;

/**
 * Collects the modules a partition definition hands it.
 */
public class PartitionVisitor
{
  private final ArrayList<PartitionModule> modules = new ArrayList<PartitionModule>();

  public void visit(PartitionModule module)
  {
    modules.add(module);
  }

  public PartitionModuleIterator getModules()
  {
    return new PartitionModuleIterator(modules);
  }

  /** Same as getModules. */
  public PartitionModuleIterator getModuleIterator()
  {
    return getModules();
  }

  /** Same as getModules. */
  public PartitionModuleIterator moduleIterator()
  {
    return getModules();
  }
}
