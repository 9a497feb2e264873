package ui.frmwork.chart;

/**
 * Hears the picks made on a chart.
 */
public interface SelectionListener2 {
	public default void handleChartInput(ChartInputEvent event) { }
}
