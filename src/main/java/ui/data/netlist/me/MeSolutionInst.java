package ui.data.netlist.me;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.netlist.netlisti;

/**
 * A buffer of a memory solution: a data or reserved buffer that the solution places in a memory
 * bel.
 */
public class MeSolutionInst extends NativeWrapper implements SelectableObject
{
  public MeSolutionInst(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return netlisti.MeSolutionInst_getName(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.ME_SOLUTION_INST;
  }

  @Override
  public String getTypeName()
  {
    return "Memory Buffer";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Memory Buffer: " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
