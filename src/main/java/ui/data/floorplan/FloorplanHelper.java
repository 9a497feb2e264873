package ui.data.floorplan;

import ui.data.FloorplanSession;

/**
 * Helps the floorplan views of a session while the session is open.
 */
public class FloorplanHelper
{
  private FloorplanSession session;

  public FloorplanHelper(FloorplanSession session)
  {
    this.session = session;
  }

  public void cleanup()
  {
    session = null;
  }
}
