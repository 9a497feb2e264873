package ui.frmwork;

import java.math.BigDecimal;

/**
 * A view whose content can be saved and undone, and whose chart can pan and be dragged. The commands call these;
 * a view overrides those it supports, and the others do nothing and report that they cannot act.
 */
public interface Saveable {
	public default boolean canSaveActive() { return false; }
	public default boolean canSaveAllActive() { return false; }
	public default void saveActive() { }
	public default void saveAllActive() { }
	public default boolean canUndo() { return false; }
	public default boolean canPanLeft() { return false; }
	public default boolean canPanRight() { return false; }
	public default boolean canPanAll() { return false; }
	public default void panLeft() { }
	public default void panRight() { }
	/** Whether the user may drag the range, or the axis, of the chart. */
	public default boolean canDragRange() { return false; }
	public default boolean canDragAxis() { return false; }
	/** Told when a drag of the chart starts and ends. */
	public default void onDragStart() { }
	public default void onDragEnd() { }
	/** The range of the values the chart shows and pans over; null when unknown. */
	public default BigDecimal getXMin() { return null; }
	public default BigDecimal getXMax() { return null; }
	public default BigDecimal getYMin() { return null; }
	public default BigDecimal getYMax() { return null; }
}
