package ui.frmwork.chart;

/**
 * A range of values selected on a chart axis.
 */
public class ChartRange {

	private final double from;
	private final double to;

	public ChartRange(double from, double to) {
		this.from = from;
		this.to = to;
	}
}
