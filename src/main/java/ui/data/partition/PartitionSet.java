package ui.data.partition;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;
import ui.data.design.FileSet;

/**
 * The partitions of a reconfigurable project: its partition definitions with their modules, its
 * configurations, and the file sets that hold their sources.
 */
public class PartitionSet extends OwnedWrapper
{
  private AppContext3 context;

  public PartitionSet(long handle, boolean own)
  {
    super(handle, own);
  }

  /** The native pointer of the set, or 0 for none. */
  public static long toNative(PartitionSet set)
  {
    return set != null ? set.getPointer() : 0L;
  }

  /** The id the set's partition events carry: its pointer, or 0 for none. */
  public static long getPartitionId(PartitionSet set)
  {
    return toNative(set);
  }

  /** Same as toNative. */
  public static long getSetPointer(PartitionSet set)
  {
    return toNative(set);
  }

  // -- definitions ----------------------------------------------------------------------------

  /** The partition definitions, in order. */
  public ArrayList<PartitionDefinition> definitionList()
  {
    ArrayList<PartitionDefinition> definitions = new ArrayList<PartitionDefinition>();
    for (long def : partitioni.PartitionSet_getDefinitions(handle))
      definitions.add(new PartitionDefinition(def, false));
    return definitions;
  }

  public PartitionDefIterator partitionDefs()
  {
    return new PartitionDefIterator(definitionList());
  }

  public void accept(PartitionDefCollector collector)
  {
    for (PartitionDefinition def : definitionList())
      collector.add(def);
  }

  public void accept(PartitionDefinitionVisitor visitor)
  {
    for (PartitionDefinition def : definitionList())
      visitor.add(def);
  }

  public void collect(PartitionDefinitionCollector collector)
  {
    for (PartitionDefinition def : definitionList())
      collector.add(def);
  }

  public void fillCollection(PartitionDefCollection collection)
  {
    for (PartitionDefinition def : definitionList())
      collection.add(def);
  }

  /** Hands every partition definition to the collector, and their names. */
  public void collect(PartitionCollector collector)
  {
    for (long def : partitioni.PartitionSet_getDefinitions(handle))
    {
      Partition partition = new Partition(def, false);
      collector.add(partition);
      collector.addName(partition.getName());
    }
  }

  /** Lists the partition definitions into the context. */
  public void listPartitions(AppContext3 context)
  {
    for (PartitionDefinition def : definitionList())
      context.addPartition(def);
  }

  /** The partition definition of the given name, or null. */
  public PartitionDefinition findDefinition(String name)
  {
    for (PartitionDefinition def : definitionList())
      if (def.getName().equals(name))
        return def;
    return null;
  }

  /** Same as findDefinition. */
  public PartitionDefinition findPartitionDef(String name)
  {
    return findDefinition(name);
  }

  /** Same as findDefinition. */
  public PartitionDefinition findPartitionDefinition(String name)
  {
    return findDefinition(name);
  }

  /** Whether the set has no partition definition. */
  public boolean isEmpty()
  {
    return partitioni.PartitionSet_getDefinitions(handle).length == 0;
  }

  // -- configurations -------------------------------------------------------------------------

  public void loadTree(PartitionTree tree)
  {
    for (long config : partitioni.PartitionSet_getConfigurations(handle))
      tree.add(new Partition(config, false));
  }

  /** Same as loadTree. */
  public void collect(PartitionTree tree)
  {
    loadTree(tree);
  }

  /** Same as loadTree. */
  public void collectPartitions(PartitionTree tree)
  {
    loadTree(tree);
  }

  /** The active configuration, or null. */
  public Partition getActive()
  {
    long config = partitioni.PartitionSet_getActiveConfiguration(handle);
    return config != 0 ? new Partition(config, false) : null;
  }

  /** The number of configurations. */
  public int getConfigurationCount()
  {
    return partitioni.PartitionSet_getConfigurations(handle).length;
  }

  // -- names ----------------------------------------------------------------------------------

  /** Whether a module or definition of the given name exists. */
  public boolean hasPartitionNamed(String name)
  {
    return partitioni.PartitionSet_hasModule(handle, name) || findDefinition(name) != null;
  }

  public boolean isModuleNameUnique(String name)
  {
    return !partitioni.PartitionSet_hasModule(handle, name);
  }

  /** Same as isModuleNameUnique. */
  public boolean isModuleNameAvailable(String name)
  {
    return isModuleNameUnique(name);
  }

  public boolean isPartitionNameUnique(String name)
  {
    return findDefinition(name) == null;
  }

  public boolean isConfigurationNameAvailable(String name)
  {
    for (long config : partitioni.PartitionSet_getConfigurations(handle))
      if (new Partition(config, false).getName().equals(name))
        return false;
    return true;
  }

  /** Whether the partitions can no longer be changed, as after implementation started. */
  public boolean isLocked()
  {
    return partitioni.PartitionSet_isLocked(handle);
  }

  // -- file sets ------------------------------------------------------------------------------

  /** The file sets of the modules, in order. */
  public ArrayList<FileSet> getFileSets()
  {
    ArrayList<FileSet> sets = new ArrayList<FileSet>();
    for (long set : partitioni.PartitionSet_getFileSets(handle))
      sets.add(new FileSet(set));
    return sets;
  }

  /** The file set of the given name, or null. */
  public FileSet findFileSetByName(String name)
  {
    for (FileSet set : getFileSets())
      if (set.getName().equals(name))
        return set;
    return null;
  }

  /** Same as findFileSetByName. */
  public FileSet findFileSet(String name)
  {
    return findFileSetByName(name);
  }

  // -- operations -----------------------------------------------------------------------------

  /** The context the next operations on the set write into. */
  public void setContext(AppContext3 context)
  {
    this.context = context;
  }

  @Override
  public void releaseNative()
  {
    partitioni.delete_PartitionSet(handle);
  }
}
