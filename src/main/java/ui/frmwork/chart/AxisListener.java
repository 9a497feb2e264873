package ui.frmwork.chart;

/**
 * Hears the view commands (zoom and fit) sent to a chart.
 */
public interface AxisListener {
	public default void handleChartCommand(ChartCommandEvent event) { }
}
