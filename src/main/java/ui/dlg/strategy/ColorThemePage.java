package ui.dlg.strategy;

/**
 * Settings page of the colour themes.
 */
public class ColorThemePage {

  /**
   * Told when the theme changes.
   */
  public interface ThemeChangeListener {
  }
}
