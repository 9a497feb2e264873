/*
 * Adapts a list iterator to Iterator over reconfigurable modules, walked once in list order;
 * PartitionDefinition.getModules builds one from a fresh module list on each call.
 */
package ui.data.partition;

import java.util.Iterator;
import java.util.List;

/**
 * Walks reconfigurable modules.
 */
public class PartitionModuleIterator implements Iterator<PartitionModule>
{
  private final Iterator<PartitionModule> modules;

  public PartitionModuleIterator(List<PartitionModule> modules)
  {
    this.modules = modules.iterator();
  }

  @Override
  public boolean hasNext()
  {
    return modules.hasNext();
  }

  @Override
  public PartitionModule next()
  {
    return modules.next();
  }

  public PartitionModule nextModule()
  {
    return next();
  }
}
