/*
 * Panel that picks its chart from two flags: with the axis shown, NibbleChart when crosshairs are
 * enabled and BitMarkerChart otherwise; without the axis, BaseSegmentPlot or RangeSegmentPlot by
 * the same rule.
 */
package ui.views.bytechart;

import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.BitChartPanel;

public class ChartBuilder extends BitChartPanel {

	public ChartBuilder(AbstractMarginPanel receiver, int channel, boolean nibbleMode, boolean showAxis,
			boolean crossHairsEnabled) {

		super(receiver, channel, nibbleMode, showAxis, crossHairsEnabled);
	}

	@Override
	protected void initChart() {
		if (showAxis) {
			if (crossHairsEnabled) {
				// The model's layout is passed as the owner and the model itself as the receiver.
				chart = new NibbleChart(model.getModelLayout(), model, channel, nibbleMode);
			} else {
				chart = new BitMarkerChart(model.getModelLayout(), model, channel, nibbleMode);
			}
		} else {
			if (crossHairsEnabled) {
				chart = new BaseSegmentPlot(model.getModelLayout(), model, channel, nibbleMode);
			} else {
				chart = new RangeSegmentPlot(model.getModelLayout(), model, channel, nibbleMode);
			}
		}
		addAxis();
	}
}
