package ui.data.physdb;

import ui.data.FloorplanSession;

/**
 * Keeps the physical database of a session open for the views that show routing, loading the
 * routing when the session asks for it. Cleanup lets the database go.
 */
public final class PhysDbHelper
{
  private FloorplanSession session;
  private PhysDb physDb;

  /** With load set, the session's physical database is opened at once. */
  public PhysDbHelper(FloorplanSession session, boolean load)
  {
    this.session = session;
    if (load)
      physDb = session.getPhysDb();
  }

  /** The session's physical database, opened on first use. */
  public PhysDb getPhysDb()
  {
    if (physDb == null && session != null)
      physDb = session.getPhysDb();
    return physDb;
  }

  public void cleanup()
  {
    physDb = null;
    session = null;
  }
}
