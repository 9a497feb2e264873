package ui.data.reports;

import ui.data.FloorplanSession;

/**
 * Reads the results the engine keeps for the report commands of an open design: each result is a
 * named, serialized message of its command's kind.
 */
final class ResultsData
{
  private ResultsData()
  {
  }

  static long handleOf(FloorplanSession session)
  {
    return session != null ? session.getPointer() : 0L;
  }

  /** The serialized result of the kind and name, or null when the design holds none. */
  static byte[] read(FloorplanSession session, String kind, String name)
  {
    if (name == null) {
      return null;
    }
    byte[] data = reporti.Results_getData(handleOf(session), kind, name);
    return data != null && data.length > 0 ? data : null;
  }

  /** Forgets the result of the kind and name. */
  static void release(FloorplanSession session, String kind, String name)
  {
    if (name != null) {
      reporti.Results_release(handleOf(session), kind, name);
    }
  }
}
