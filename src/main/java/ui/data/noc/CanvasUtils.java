package ui.data.noc;

import ui.data.xgd.XgdSession;

/**
 * Helpers for the canvas that draws the network on chip.
 */
public class CanvasUtils
{
  /**
   * Drops what the drawing session cached of its layers, so the next paint draws them with the
   * current label settings.
   */
  public static void refreshLayers(XgdSession session)
  {
    if (session != null && session.cache != null) {
      session.cache.clear();
    }
  }
}
