package ui.data.floorplan;

import ui.data.timing.constraint.BaseConstraint;

/**
 * A placement constraint of the floorplan, as a constraint file gives it: the command, where it
 * was read from and the instance it was scoped to.
 */
public class FloorplanConstraint extends BaseConstraint
{
  /** The type id of floorplan constraints among the constraint types. */
  public static final int TYPE_ID = 100;

  protected final long handle;

  public FloorplanConstraint(long handle)
  {
    this.handle = handle;
  }

  public long getPointer()
  {
    return handle;
  }

  @Override
  public int getTypeId()
  {
    return TYPE_ID;
  }

  @Override
  public String getCmdStr()
  {
    return floorplani.FloorplanConstraint_getCmdStr(handle);
  }

  @Override
  public String getFileName()
  {
    return floorplani.FloorplanConstraint_getFileName(handle);
  }

  @Override
  public int getLine()
  {
    return floorplani.FloorplanConstraint_getLine(handle);
  }

  @Override
  public String getScopedInstanceName()
  {
    return floorplani.FloorplanConstraint_getScopedInstanceName(handle);
  }
}
