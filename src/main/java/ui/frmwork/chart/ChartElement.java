package ui.frmwork.chart;

import javax.swing.JComponent;

/**
 * A chart that interaction handlers work on.
 */
public interface ChartElement {

	/**
	 * @return the component that shows the chart; by default the element itself when it is one
	 */
	public default JComponent getViewComponent() {
		return this instanceof JComponent ? (JComponent) this : null;
	}

	/**
	 * Redraws the chart; nothing by default.
	 */
	public default void refreshChart() {
	}
}
