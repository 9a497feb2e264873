/*
 * Supplies colours for I/O banks: a fixed 25-entry palette, a theme colour lookup keyed by bank
 * index, and a palette lookup through a bank namer's index map. Both palette getters build a fresh
 * array from createPalette, so a caller can change the result without affecting other callers.
 */
package ui.frmwork;

import java.awt.Color;

import ui.data.device.packaging.BankNamer;
import ui.utils.swing.theme.ThemeColors;

public class BankColors
{
	public static Color[] getColors()
	{
		return isLight() ? getDarkPalette() : getLightPalette();
	}

	public static Color[] getDarkPalette()
	{
		return createPalette();
	}

	public static Color[] getLightPalette()
	{
		return createPalette();
	}

	public static boolean isDark()
	{
		return ColorScheme.getInstance().isDark();
	}

	public static boolean isLight()
	{
		return !isDark();
	}

	public static Color getBankColor( BankNamer bankNamer, Integer bankIndex )
   {
      // The theme key is built from the index; for example, bank 3 looks up XGD_IO_BANK_3.
      return ThemeColors.getColor("XGD_IO_BANK_" + bankIndex, bankIndex, true);
   }

	public static Color getBankColorFromPalette(BankNamer bankNamer, Integer bankIndex
		, Color[] palette )
	{
		assert (palette != null && palette.length >= 25);

		// The namer maps a bank index to a palette slot. With assertions on, a missing mapping or
		// a palette shorter than createPalette's 25 entries fails here; without them, a null slot
		// throws NullPointerException when it is unboxed.
		Integer colorIndex = bankNamer.getColorIndexMap().get( bankIndex );
		assert (colorIndex != null);
		return palette[ colorIndex ];
	}

	public static Color[] createPalette() {
		return new Color[]{
			new Color(255, 219, 153),
			new Color(92, 149, 255),
			new Color(255, 153, 189),
			new Color(153, 255, 168),
			new Color(255, 176, 31),
			new Color(240, 255, 153),
			new Color(255, 51, 102),
			new Color(168, 153, 255),
			new Color(51, 255, 204),
			new Color(51, 255, 102),
			new Color(153, 204, 255),
			new Color(245, 184, 0),
			new Color(31, 143, 255),
			new Color(204, 0, 102),
			new Color(0, 200, 255),
			new Color(255, 103, 61),
			new Color(200, 255, 0),
			new Color(183, 0, 255),
			new Color(255, 183, 0),
			new Color(0, 72, 255),
			new Color(0, 255, 111),
			new Color(255, 0, 145),
			new Color(255, 238, 0),
			new Color(0, 17, 255),
			new Color(31, 109, 255),
		};
	}
}
