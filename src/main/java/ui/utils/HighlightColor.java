/*
 * Reads a highlight description from a native object through static selectioni calls keyed by the
 * wrapped handle. getColor turns the description into an AWT Color. It checks for RGB first, then
 * for a color index, then for a name.
 */
package ui.utils;

import java.awt.Color;

import ui.data.common.NativeWrapper;
import ui.frmwork.ColorScheme;
import ui.frmwork.selectioni;

/**
 * Wrapper for native object HighlightColor.
 */
public class HighlightColor extends NativeWrapper {
	
	public HighlightColor(long handle) {
		super(handle);
	}
	
	public boolean isRgb() {
		return selectioni.HighlightColor_isRGB(handle);
	}

	public boolean isColorName() {
		return selectioni.HighlightColor_isColorName(handle);
	}

	public boolean isColorIndex() {
		return selectioni.HighlightColor_isColorIndex(handle);
	}

	/**
	 * Color's constructor throws IllegalArgumentException if any component lies outside 0 to 255.
	 */
	public Color getRgbColor() {
		int r = selectioni.HighlightColor_getR(handle);
		int g = selectioni.HighlightColor_getG(handle);
		int b = selectioni.HighlightColor_getB(handle);
		
		return new Color(r, g, b);
	}

	public String getColorName() {
		return selectioni.HighlightColor_getColorName(handle);
	}

	public int getColorIndex() {
		return selectioni.HighlightColor_getColorIndex(handle);
	}
	
	/**
	 * Chose color given its description (name, red-green-blue, or index).
	 * If the color name is unknown, return null.
	 */
	public Color getColor() {
		Color color = null;
		
		if (isRgb())        color = getRgbColor();
		else if (isColorIndex()) {
			int colorIndex = getColorIndex();
			// The index is 1-based here: index 1 reads scheme entry 0.
			color = ColorScheme.getInstance().getHighlightColor(colorIndex - 1);
		}
		else {  // Chose one of the 14 user color names only.
			// Names match without regard to case, so both "Red" and "RED" give Color.red. An
			// unknown name leaves the result null.
			String name = getColorName();
			
			String[] colorNames = new String[] {
				"default", "white", "lightgray", "gray", "darkgray", "black", "red", "pink", "orange",
				"yellow", "green", "magenta", "cyan", "blue"
			};
			// The two arrays are matched by position, so they must keep the same length and order.
			// "default" maps to the scheme's HIGHLIGHT_DEFAULT color.
			Color[] colors = new Color[] {
				ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.HIGHLIGHT_DEFAULT),
				Color.white, Color.lightGray, Color.gray, Color.darkGray, Color.black,
				Color.red, Color.pink, Color.orange, Color.yellow, Color.green,
				Color.magenta, Color.cyan, Color.blue
			};
			
			for (int i = 0; i < colorNames.length; i++) {
				if (colorNames[i].compareToIgnoreCase(name) == 0) {
					color = colors[i];
					break;
				}
			}
		}
		
		return color;
	}

	public String getSize() {
		return selectioni.HighlightColor_getSize(handle);
	}

	public String getShape() {
		return selectioni.HighlightColor_getShape(handle);
	}
}
