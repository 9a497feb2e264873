package ui.data.floorplan;

/**
 * A floorplan constraint bound to design objects, such as a pblock assignment or a location.
 */
public class BoundConstraint extends FloorplanConstraint
{
  public BoundConstraint(long handle)
  {
    super(handle);
  }
}
