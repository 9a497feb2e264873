package ui.data.theme;

import ui.data.xgd.XgdSession;

/**
 * Gives a graphics session the colors of the current theme.
 */
public final class ThemeAssigner
{
  private ThemeAssigner()
  {
  }

  /**
   * Refreshes the session's device drawing, so that it is painted again in the colors of the
   * current scheme.
   */
  public static void assignTheme(XgdSession session)
  {
    if (session != null) {
      session.refreshDevice();
    }
  }
}
