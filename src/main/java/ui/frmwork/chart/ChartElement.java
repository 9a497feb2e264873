package ui.frmwork.chart;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import ui.LayoutHolderPanel;
import ui.utils.LabeledItem;
import ui.utils.swing.treemap.GeomUtil;
import ui.views.DockableView;
import ui.views.PlanaheadTab;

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

	// ---- zoom -----------------------------------------------------------------------------------

	public default boolean canFitToScreen() {
		return false;
	}

	public default void performZoomIn() {
	}

	public default void performZoomOut() {
	}

	public default void performFitToScreen() {
	}

	/** Forgets the zoom the chart remembers; nothing by default. */
	public default void resetZoomState() {
	}

	// ---- geometry -------------------------------------------------------------------------------

	/**
	 * @return the size class of the view (see GeomUtil.sizeCode)
	 */
	public default int getSizeCode() {
		JComponent view = getViewComponent();
		return view == null ? 0 : GeomUtil.sizeCode(view.getWidth(), view.getHeight());
	}

	/**
	 * @return the bounds of the content; by default those of the view
	 */
	public default Rectangle getContentBounds() {
		JComponent view = getViewComponent();
		return view == null ? new Rectangle() : new Rectangle(0, 0, view.getWidth(), view.getHeight());
	}

	/**
	 * @return the part of the content that is visible
	 */
	public default Rectangle getViewportBounds() {
		JComponent view = getViewComponent();
		return view == null ? new Rectangle() : view.getVisibleRect();
	}

	public default Point getContentCenter() {
		Rectangle r = getContentBounds();
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	/**
	 * @return the point zooming keeps in place; by default the center of the visible part
	 */
	public default Point getZoomCenter() {
		Rectangle r = getViewportBounds();
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	// ---- the view the chart is in ---------------------------------------------------------------

	public default PlanaheadTab getActiveView() {
		return getHost();
	}

	public default PlanaheadTab getHost() {
		return null;
	}

	public default DockableView getDockableView() {
		return null;
	}

	public default LayoutHolderPanel getLayoutHolder() {
		return null;
	}

	// ---- mouse: the interaction handlers pass on what they see ----------------------------------

	public default void onChartMouseMoved(MouseEvent e) {
	}

	public default void onChartMouseClicked(MouseEvent e) {
	}

	public default void onChartMousePressed(MouseEvent e) {
	}

	public default void onChartMouseReleased(MouseEvent e) {
	}

	public default void onChartMouseEntered(MouseEvent e) {
	}

	public default void onChartMouseExited(MouseEvent e) {
	}

	public default void onChartMouseDragged(MouseEvent e) {
	}

	public default void onChartMouseWheel(MouseEvent e) {
	}

	public default void onChartDoubleClick(MouseEvent e) {
	}

	public default void onChartPopupTrigger(MouseEvent e) {
	}
}
