package ui.data.floorplan;

/**
 * The names the bound constraints of a floorplan are shown with: the kind of constraint, as
 * "Pblock Assignment" or "Location".
 */
public class BoundConstraintManager
{
  private final Floorplan floorplan;

  public BoundConstraintManager(Floorplan floorplan)
  {
    this.floorplan = floorplan;
  }

  /** The display name of the constraint's kind, or an empty string when it has none. */
  public String getDisplayName(BoundConstraint constraint)
  {
    return ui.data.floorplan.floorplani.ConstraintsHandler_getBoundConstraintName(floorplan.getPointer(), constraint.getPointer());
  }
}
