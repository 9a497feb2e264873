package ui.data.place;

import ui.data.FloorplanSession;

/**
 * The placement state a session keeps while it is open.
 */
public class PlaceContext
{
  private FloorplanSession session;

  public PlaceContext(FloorplanSession session)
  {
    this.session = session;
  }

  public void cleanup()
  {
    session = null;
  }
}
