package ui.data.drc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps who is told when DRC results change: projects and sessions leave it as they close.
 */
public class DrcRegistry
{
  private static final DrcRegistry INSTANCE = new DrcRegistry();

  private final List<Object> listeners = new CopyOnWriteArrayList<>();

  public static DrcRegistry getInstance()
  {
    return INSTANCE;
  }

  /** Stops telling the listener of changes. */
  public void removeListener(Object listener)
  {
    listeners.remove(listener);
  }

  /** Forgets a session that closes. */
  public void unregister(Object session)
  {
    listeners.remove(session);
  }
}
