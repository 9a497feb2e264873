package ui.data.floorplan;

import ui.data.miscconstr.Constraint;

/**
 * A placement constraint of the floorplan, as a constraint file gives it: the command, where it
 * was read from and the instance it was scoped to.
 */
public class FloorplanConstraint extends Constraint
{
  public FloorplanConstraint(long handle)
  {
    super(handle);
  }
}
