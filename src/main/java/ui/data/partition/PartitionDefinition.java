package ui.data.partition;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.design.FileSet;

/**
 * A partition definition of a reconfigurable design: a part of the design whose contents can be
 * swapped, with the reconfigurable modules that can fill it.
 */
public class PartitionDefinition extends OwnedWrapper implements SelectableObject, Self
{
  public PartitionDefinition(long handle, boolean own)
  {
    super(handle, own);
  }

  /** The native pointer of the definition, or 0 for none. */
  public static long pointerOf(PartitionDefinition definition)
  {
    return definition != null ? definition.getPointer() : 0L;
  }

  /** Same as pointerOf. */
  public static long toNative(PartitionDefinition definition)
  {
    return pointerOf(definition);
  }

  /** Same as pointerOf. */
  public static long toNativeHandle(PartitionDefinition definition)
  {
    return pointerOf(definition);
  }

  @Override
  public String getName()
  {
    return partitioni.PartitionDef_getName(handle);
  }

  /** The modules of the definition, in order. */
  public ArrayList<PartitionModule> moduleList()
  {
    ArrayList<PartitionModule> modules = new ArrayList<PartitionModule>();
    for (long module : partitioni.PartitionDef_getModules(handle))
      modules.add(new PartitionModule(module, false));
    return modules;
  }

  public PartitionModuleIterator getModules()
  {
    return new PartitionModuleIterator(moduleList());
  }

  /** Hands each module of the definition to the visitor. */
  public void accept(PartitionVisitor visitor)
  {
    for (PartitionModule module : moduleList())
      visitor.visit(module);
  }

  /** The module the definition uses now, or null. */
  public PartitionModule getModule()
  {
    long module = partitioni.PartitionDef_getActiveModule(handle);
    return module != 0 ? new PartitionModule(module, false) : null;
  }

  public String getActiveModuleName()
  {
    PartitionModule module = getModule();
    return module != null ? module.getName() : "";
  }

  public String getDefaultModuleName()
  {
    return partitioni.PartitionDef_getDefaultModuleName(handle);
  }

  /** The file set holding the sources of the definition, or null. */
  public FileSet getSource()
  {
    long fileSet = partitioni.PartitionDef_getSource(handle);
    return fileSet != 0 ? new FileSet(fileSet) : null;
  }

  /** Whether the definition was made for a block design container. */
  public boolean isCreatedByBlockDesignContainer()
  {
    return partitioni.PartitionDef_isFromBlockContainer(handle);
  }

  /** Same as isCreatedByBlockDesignContainer. */
  public boolean isFromBlockContainer()
  {
    return isCreatedByBlockDesignContainer();
  }

  public boolean isReadOnly()
  {
    return partitioni.PartitionDef_isReadOnly(handle);
  }

  /** Whether no top module has been named for the definition yet. */
  public boolean isTopModuleUnspecified()
  {
    String top = partitioni.PartitionDef_getTopModuleName(handle);
    return top == null || top.isEmpty();
  }

  @Override
  public TclAny self()
  {
    TclAny any = new TclAny();
    partitioni.PartitionDef_getTclAny(handle, any.getPointer());
    return any;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.PARTITION_DEF;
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
    partitioni.delete_PartitionDef(handle);
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
