package ui.frmwork;

/**
 * A view that can zoom, and whose active editor can undo, redo and use the clipboard. The
 * toolbar and menu commands call these; a view overrides those it supports, and the others do
 * nothing and report that they cannot act.
 */
public interface ZoomableComponent {
	public default boolean canZoomIn() { return false; }
	public default boolean canZoomOut() { return false; }
	public default boolean canZoomFit() { return false; }
	public default void zoomIn() { }
	public default void zoomOut() { }
	public default void zoomFit() { }
	public default void zoomReset() { }
	public default void zoomToFit() { zoomFit(); }
	public default boolean hasNoTextViewActive() { return true; }
	public default boolean canUndoActive() { return false; }
	public default boolean canRedoActive() { return false; }
	public default void undoActive() { }
	public default void redoActive() { }
	public default void cutActive() { }
	public default void copyActive() { }
}
