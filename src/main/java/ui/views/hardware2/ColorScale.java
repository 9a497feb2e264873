/*
 * Maps a bit error rate to a color by taking its base-10 logarithm and choosing a band for each
 * decade, from gray below 1e-14 through purples and blues to cyan, green, yellow, orange and red
 * near 1. Within a band, scaleComponent interpolates channels by the value's fractional position
 * in that decade, so colors change gradually. BerLegendPanel and HeatMapChart both call berColor,
 * so the legend and the plotted points use the same colors.
 */
package ui.views.hardware2;

import java.awt.Color;

public class ColorScale {

	/**
	 * Scales a range by a fraction clamped to [0, 1], either ascending or descending.
	 */
	private static int scaleComponent(float val, int range, boolean incr) {
		// Clamping bounds the result to [0, range], so a channel can't leave its intended span.
		if (val < 0)
			val = 0;
		else if (val > 1)
			val = 1;
		// Casting truncates toward zero; e.g. val 0.25, range 128 gives 32 ascending and
		// (int)(0.75*128)=96 descending.
		return (incr ? (int) (val * range) : (int) ((1 - val) * range));
	}
	
	/**
	 * Returns a color corresponding to the values on the chart legend.
	 * 
	 * @param val
	 * @return
	 */
	public static Color berColor(double val) {
		// A value of zero gives -Infinity and so takes the gray background branch. Example: 1e-3
		// gives d=-3, which lands in the yellow-orange band with green 255-0, i.e. (255,255,0).
		double d = Math.log10(val);
		// Each branch tests only an upper bound because earlier branches took all lower values, so
		// the order of the branches matters.
		if (d < -14) // background
			return new Color(192, 192, 192);
		else if (d < -13)
			return new Color(	255 - scaleComponent((float) ((d + 14)), 41, true),
								204 - scaleComponent((float) ((d + 14)), 48, true),
								255 - scaleComponent((float) ((d + 14)), 51, false));
		else if (d < -12)
			return new Color(
								204 - scaleComponent((float) ((d + 13)), 48, true),
								153 - scaleComponent((float) ((d + 13)), 102, true),
								255);
		else if (d < -11)
			return new Color(	153 - scaleComponent((float) ((d + 12)), 77, true),
								scaleComponent((float) ((d + 12)), 51, false),
								255 - scaleComponent((float) ((d + 12)), 104, true));
		else if (d < -10)
			return new Color(	102 - scaleComponent((float) ((d + 11)), 26, true),
								0,
								204 - scaleComponent((float) ((d + 11)), 51, true));
		else if (d < -9)
			return new Color(	scaleComponent((float) ((d + 10)), 76, false),
								0,
								153);
		else if (d < -8)
			return new Color(	0,
								0,
								204 - scaleComponent((float) ((d + 9)), 51, false));
		else if (d < -7)
			return new Color(	0,
								0,
								255 - scaleComponent((float) ((d + 8)), 51, false));
		else if (d < -6)
			return new Color(	0,
								scaleComponent((float) ((d + 7)), 128, true),
								255);
		else if (d < -5)
			return new Color(	0,
								255 - scaleComponent((float) ((d + 6)), 127, false),
								255);
		else if (d < -4) // cyan-green
			return new Color(	0,
								255,
								scaleComponent((float) ((d + 5)), 255, false));
		else if (d < -3) // green-yellow
			return new Color(	scaleComponent((float) ((d + 4)), 255, true),
								255,
								0);
		else if (d <= -2) // yellow-orange
			return new Color(	255,
								255 - scaleComponent((float) ((d + 3)), 128, true),
								0);
		else if (d <= -1) // orange-red
			return new Color(	255,
								scaleComponent((float) ((d + 2)), 128, false),
								0);
		else
			// red
			return new Color(	255 - scaleComponent((float) ((d + 1)), 128, true),
								0,
								0);
	}

}
