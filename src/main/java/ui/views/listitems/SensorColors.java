package ui.views.listitems;

import java.awt.Color;
import java.util.List;

import ui.frmwork.ColorScheme;

/**
 * Colors given to the sensors of a system monitor plot, taken in turn from the highlight colors
 * of the color scheme.
 */
public final class SensorColors {

	private SensorColors() {
	}

	/**
	 * @param index the number of the sensor in the plot, from 0
	 * @return the color of that sensor; the colors repeat once all have been used
	 */
	public static Color getColor(int index) {
		List<Color> colors = ColorScheme.getInstance().getHighlightColors();
		if (colors == null || colors.isEmpty()) {
			return Color.YELLOW;
		}
		return colors.get(Math.floorMod(index, colors.size()));
	}
}
