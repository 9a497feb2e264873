package ui.data.common;

/**
 * One-time set-up of the native common library before the first session opens.
 */
public final class CommonSetup
{
  private static boolean initialized = false;

  private CommonSetup()
  {
  }

  public static synchronized void initialize()
  {
    if (!initialized) {
      utils.initCommon();
      initialized = true;
    }
  }
}
