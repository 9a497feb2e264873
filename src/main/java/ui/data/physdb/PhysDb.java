package ui.data.physdb;

import ui.data.FloorplanSession;
import ui.data.common.OwnedWrapper;

/**
 * The physical database of a design: its routed nets, the nodes and wires they use and the
 * route pieces between them. Route queries of a design go to it.
 */
public class PhysDb extends OwnedWrapper
{
  public PhysDb(long handle)
  {
    super(handle, true);
  }

  /** The physical database of the design the session shows. */
  public static PhysDb create(FloorplanSession session)
  {
    return new PhysDb(physdbi.PhysDb_create(session.getHandle()));
  }

  /** Whether the routing of the design has been read into the database. */
  public boolean isLoaded()
  {
    return physdbi.PhysDb_isLoaded(handle);
  }

  @Override
  public void releaseNative()
  {
    physdbi.delete_PhysDb(handle);
  }
}
