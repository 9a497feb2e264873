package ui.data.power;

import java.awt.Color;

/**
 * The colors of the power views: the text colors that flag values against their limits, and a
 * palette of indexed colors.
 */
public class ColorPalette
{
  private static final ColorPalette INSTANCE = new ColorPalette();

  /** The indexed colors; index 20 marks a supply that is enabled. */
  private static final Color[] PALETTE = {
    new Color(0x1F, 0x77, 0xB4), new Color(0xFF, 0x7F, 0x0E), new Color(0x2C, 0xA0, 0x2C),
    new Color(0xD6, 0x27, 0x28), new Color(0x94, 0x67, 0xBD), new Color(0x8C, 0x56, 0x4B),
    new Color(0xE3, 0x77, 0xC2), new Color(0x7F, 0x7F, 0x7F), new Color(0xBC, 0xBD, 0x22),
    new Color(0x17, 0xBE, 0xCF), new Color(0xAE, 0xC7, 0xE8), new Color(0xFF, 0xBB, 0x78),
    new Color(0x98, 0xDF, 0x8A), new Color(0xFF, 0x98, 0x96), new Color(0xC5, 0xB0, 0xD5),
    new Color(0xC4, 0x9C, 0x94), new Color(0xF7, 0xB6, 0xD2), new Color(0xC7, 0xC7, 0xC7),
    new Color(0xDB, 0xDB, 0x8D), new Color(0x9E, 0xDA, 0xE5), new Color(0x00, 0x80, 0x00)
  };

  private ColorPalette()
  {
  }

  public static ColorPalette getInstance()
  {
    return INSTANCE;
  }

  /** The color of a value of zero. */
  public Color getZeroColor()
  {
    return Color.GRAY;
  }

  /** The color of a value near its limit. */
  public Color getWarningColor()
  {
    return new Color(0xCC, 0x80, 0x00);
  }

  /** The color of a value over its limit. */
  public Color getExceededColor()
  {
    return Color.RED;
  }

  public Color getErrorColor()
  {
    return Color.RED;
  }

  /** The color that draws the eye to a value, such as a junction temperature. */
  public Color getHighlightColor()
  {
    return new Color(0x00, 0x60, 0xC0);
  }

  /** The palette color at the index, repeating past the end of the palette. */
  public Color getColor(int index)
  {
    return PALETTE[Math.floorMod(index, PALETTE.length)];
  }
}
