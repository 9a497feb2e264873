package ui.data.partition;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.OwnedWrapper;
import ui.data.design.FileSet;

/**
 * A reconfigurable module: one content of a partition definition, with its sources.
 */
public class PartitionModule extends OwnedWrapper implements SelectableObject, Self
{
  public PartitionModule(long handle, boolean own)
  {
    super(handle, own);
  }

  /** The key the engine knows the module by: its pointer, 0 for none. */
  public static long getKey(PartitionModule module)
  {
    return module != null ? module.getPointer() : 0L;
  }

  @Override
  public String getName()
  {
    return partitioni.PartitionModule_getName(handle);
  }

  /** The partition definition the module fills, or null. */
  public PartitionDefinition getPartitionDefinition()
  {
    long def = partitioni.PartitionModule_getDefinition(handle);
    return def != 0 ? new PartitionDefinition(def, false) : null;
  }

  /** Same as getPartitionDefinition. */
  public PartitionDefinition getPartitionDef()
  {
    return getPartitionDefinition();
  }

  /** Same as getPartitionDefinition. */
  public PartitionDefinition getDefinition()
  {
    return getPartitionDefinition();
  }

  /** The file set of the module's sources, or null. */
  public FileSet getFileSet()
  {
    long fileSet = partitioni.PartitionModule_getFileSet(handle);
    return fileSet != 0 ? new FileSet(fileSet) : null;
  }

  public String getTopModuleName()
  {
    return partitioni.PartitionModule_getTopModuleName(handle);
  }

  public boolean isSynthesized()
  {
    return partitioni.PartitionModule_isSynthesized(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.RECONFIG_MODULE;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return getTypeName() + ": " + getName();
  }

  @Override
  public void releaseNative()
  {
    partitioni.delete_PartitionModule(handle);
  }

  @Override
  public String toString()
  {
    return getName();
  }

  @Override
  public TclAny self()
  {
    TclAny any = new TclAny();
    partitioni.PartitionModule_getTclAny(handle, any.getPointer());
    return any;
  }
}
