/*
 * Stand-in for the commercial look-and-feel that the program can run under. This stand-in is
 * never installed: it has no instance and no font of its own, so callers take their plain Swing
 * defaults; its colors come from the Swing defaults table.
 */
package de.javasoft.plaf.synthetica;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * The look-and-feel, with its global settings.
 */
public class SyntheticaLookAndFeel {

  private SyntheticaLookAndFeel() {
  }

  /** @return the installed look-and-feel; null, as this stand-in is never installed */
  public static SyntheticaLookAndFeel getInstance() {
    return null;
  }

  /** @return the look-and-feel's default font; null when it sets none */
  public static Font getFont() {
    return null;
  }

  /** @return true: anti-aliased painting is left on */
  public static boolean getAntiAliasEnabled() {
    return true;
  }

  /**
   * @param key a defaults key
   * @param c the component asking
   * @return the color of that key in the Swing defaults, null when it has none
   */
  public static Color getColor(String key, Component c) {
    return UIManager.getColor(key);
  }

  /** @return the screen scale, 1 for no scaling */
  public float getScaleFactor() {
    return 1f;
  }

  /** @return the size scaled by the screen scale */
  public float scaleFontSize(float size) {
    return size * getScaleFactor();
  }
}
