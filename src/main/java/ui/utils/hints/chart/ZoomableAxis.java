/*
 * An Axis subclass whose constructors only pass through to Axis, plus a static helper that zooms
 * an axis's output range about its midpoint by a scale factor.
 */
package ui.utils.hints.chart;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

public class ZoomableAxis extends Axis {
	public ZoomableAxis() {
	}

	public ZoomableAxis(String name) {
		super(name);
	}

	public ZoomableAxis(AutoPositionedLabel label) {
		super(label);
	}

	public ZoomableAxis(double minimum, double maximum) {
		super(minimum, maximum);
	}

	public ZoomableAxis(Range<?> range) {
		super(range);
	}

	public ZoomableAxis(Range<?> range, String title) {
		super(range, title);
	}

	public static Range<?> scaleRange(Axis axis, double scale) {
		Range outputRange = axis.getOutputRange();

		// Example: output range 10..30 with scale 0.5 gives mid 20 and width 10, so the result is
		// 15..25; a scale above 1 widens the range instead.
		double mid = (outputRange.maximum() + outputRange.minimum()) / 2.0;
		double width = (outputRange.maximum() - outputRange.minimum()) * scale;

		Range result;
		if (outputRange instanceof TimeRange) {
			// Time bounds are truncated to long.
			result = new TimeRange((long) (mid - width / 2), (long) (mid + width / 2));
		} else if (outputRange instanceof CategoryRange) {
			// Category ranges are not rebuilt: the object returned by getOutputRange receives the
			// new bounds and is itself the result.
			CategoryRange range = (CategoryRange) (result = outputRange);
			double min = (mid - width / 2);
			double max = (mid + width / 2);
			range.setMinimum(min);
			range.setMaximum(max);
		} else {
			result = new NumericRange(mid - width / 2, mid + width / 2);
		}
		return result;
	}

}
