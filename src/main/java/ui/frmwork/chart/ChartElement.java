package ui.frmwork.chart;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import ui.utils.LabeledItem;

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

	/**
	 * Gives the interaction mode the user picked for a chart, such as zoom or select.
	 */
	@FunctionalInterface
	public interface ModeSelector {
		/**
		 * @return the picked mode, or null when none is picked
		 */
		LabeledItem getSelectedItem();
	}

	/**
	 * @return the mode selector of the chart; by default one that never has a mode picked
	 */
	public default ModeSelector getModeSelector() {
		return () -> null;
	}

	/**
	 * Shows the context menu of the chart for a popup-trigger mouse event; nothing by default.
	 */
	public default void showPopupMenu(MouseEvent e) {
	}

	/**
	 * Tells the chart that the user started dragging a selection rectangle; nothing by default.
	 */
	public default void areaSelectionStarted(MouseEvent e) {
	}
}
