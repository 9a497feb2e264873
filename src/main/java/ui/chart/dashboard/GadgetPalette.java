/*
 * Hands out colors from a fixed 21-entry palette. Each key gets a color on its first request, and
 * the color is remembered in a static map shared by all callers.
 */
package ui.chart.dashboard;

import java.awt.Color;
import java.util.HashMap;

public class GadgetPalette {
  public static Color defaultColor = new Color(168,180,216);

  private static Color[] palette={
      new Color(168,180,216),
      new Color(255, 225, 25),
      new Color(181,218,143),
      new Color(0, 130, 200),
      new Color(169,190,120),
      new Color(245, 130, 48),
      new Color(145, 60, 180),
      new Color(71,126,212),
      new Color(210, 245, 60),
      new Color(240, 100, 200),
      new Color(32,159,161),
      new Color(250, 190, 190),
      new Color(170, 110, 40),
      new Color(230, 190, 255),
      new Color(50, 150, 200),
      new Color(170, 255, 195),
      new Color(128, 128, 128),
      new Color(68,88,121),
      new Color(100,200,240),
      new Color(195,160,160),
      new Color(210, 50, 150)};
  private static int nextIndex = 0;

  private static HashMap<String,Color> colorCache = new HashMap<String,Color>();

  /**
   * The first call for a key takes the next palette color and caches it. For example, keys "a"
   * then "b" get entries 0 and 1, and "a" stays at entry 0 afterwards.
   */
  public static Color colorFor(String key){
    if (colorCache.get(key) == null){
      colorCache.put(key,nextColor());
    }
    return colorCache.get(key);
  }

  public static Color paletteColor(int i){
    return palette[i%20];
  }

  /**
   * Advances the shared index on each call, so the 22nd call wraps back to the first entry.
   */
  public static Color nextColor(){
    return palette[(nextIndex++) % 21];
  }
}
