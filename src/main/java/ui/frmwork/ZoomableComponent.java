package ui.frmwork;

import javax.swing.JComponent;

import ui.utils.swing.worldview.WorldViewOverview;

/**
 * A view that can zoom, and whose active editor can undo, redo and use the clipboard. The
 * toolbar and menu commands call these; a view overrides those it supports, and the others do
 * nothing and report that they cannot act.
 * <p>
 * Some views answer the zoom commands under their controller names: isControllerActive,
 * isControllerReady and isControllerBusy tell whether the view can zoom in, zoom out and fit,
 * and activateController, deactivateController, releaseController and refreshController zoom
 * in, zoom out, fit and reset. The zoom commands reach them by default.
 * <p>
 * Fitting has several names (zoomFit, zoomToFit, fitToView, fitContent, fitZoom; canZoomFit,
 * canZoomToFit, canFitToView, canFitContent): each reaches the one the view implements, and a
 * view that implements a fit but no can-name can fit.
 * <p>
 * A zoomable view is also {@link Saveable}: it answers whether it can save, undo and pan, by
 * default that it cannot.
 */
public interface ZoomableComponent extends Saveable {
	public default boolean canZoomIn() { return isControllerActive(); }
	public default boolean canZoomOut() { return isControllerReady(); }
	public default boolean canZoomFit() {
		switch (implemented("canZoomToFit", "canFitToView", "canFitContent")) {
			case "canZoomToFit": return canZoomToFit();
			case "canFitToView": return canFitToView();
			case "canFitContent": return canFitContent();
			default: return isControllerBusy() || canFitAll()
					|| !implemented("zoomFit", "zoomToFit", "fitToView", "fitContent", "fitZoom").isEmpty();
		}
	}
	public default boolean canZoomToFit() { return canZoomFit(); }
	public default boolean canZoomReset() { return false; }
	public default void zoomIn() { activateController(); }
	public default void zoomOut() { deactivateController(); }
	public default void zoomFit() {
		switch (implemented("zoomToFit", "fitToView", "fitContent", "fitZoom")) {
			case "zoomToFit": zoomToFit(); break;
			case "fitToView": fitToView(); break;
			case "fitContent": fitContent(); break;
			case "fitZoom": fitZoom(); break;
			default: if (canFitAll()) fitAll(); else releaseController();
		}
	}
	public default void zoomReset() { resetZoom(); }
	public default void resetZoom() { refreshController(); }
	public default void zoomToFit() { zoomFit(); }
	public default void refreshZoom() { }
	public default boolean isZoomEnabled() { return canZoomIn() || canZoomOut(); }
	public default void fitZoom() { zoomFit(); }
	public default boolean canFitToView() { return canZoomFit(); }
	public default void fitToView() { zoomFit(); }

	public default boolean isControllerActive() { return false; }
	public default boolean isControllerReady() { return false; }
	public default boolean isControllerBusy() { return false; }
	public default void activateController() { }
	public default void deactivateController() { }
	public default void refreshController() { }
	public default void releaseController() { }

	/** Fitting the view to its whole content. */
	public default boolean canFitContent() { return canZoomFit(); }
	public default void fitContent() { zoomFit(); }
	/** Fitting the view to the selected objects it shows. */
	public default boolean hasVisibleSelection() { return canFitSelection(); }
	public default void fitSelection() { zoomToSelection(); }
	/** Saving the view as an image. */
	public default boolean canSaveImage() { return false; }
	public default void saveImage() { }

	public default boolean hasNoTextViewActive() { return true; }
	public default boolean canUndoActive() { return canUndo(); }
	public default boolean canRedoActive() { return canRedo(); }
	public default void undoActive() { undo(); }
	public default void redoActive() { redo(); }
	public default void cutActive() { }
	public default void copyActive() { copy(); }

	/** The edit commands of the view; canUndo comes from Saveable. */
	public default boolean canRedo() { return false; }
	/** Whether the view shows a part whose edits undo and redo act on; by default it does not. */
	public default boolean isBusy() { return false; }
	public default void undo() { }
	public default void redo() { }
	public default boolean canCopy() { return false; }
	public default void copy() { }
	public default void paste() { }
	public default boolean canSelectAll() { return false; }
	public default void selectAll() { }
	public default boolean canDeleteSelection() { return false; }

	/** Applies the view's display styles again, after the styles or the marks changed. Does nothing by default. */
	public default void applyStyles() {}
	public default void deleteSelection() { }

	/*
	 * The other commands a docked view may answer: its selection, modification, scroll pane and
	 * world view, highlights, constrained objects and ports to place, area zoom and page fit.
	 * By default a view has none of these and does nothing.
	 */
	public default boolean canReset() { return isResetEnabled(); }
	public default boolean hasSelection() { return hasSelectedItems(); }
	public default void clearSelection() { }
	public default boolean isModified() { return false; }
	public default void clearModified() { }
	public default boolean hasScrollPane() { return isPainterReady(); }
	public default WorldViewOverview getScrollable() {
		JComponent painter = getPainter();
		return painter instanceof WorldViewOverview ? (WorldViewOverview) painter : null;
	}
	public default boolean supportsWorldView() { return hasInteractiveView(); }
	public default WorldViewOverview getWorldView() { return getScrollModel(); }
	public default void refreshView() { }
	public default boolean supportsZoom() { return false; }
	public default boolean supportsPan() { return false; }
	public default void resetPan() { }
	public default boolean supportsExport() { return false; }
	public default void zoomArea() { }
	public default void fitToPage() { }
	public default boolean isHalfLarger() { return false; }
	public default boolean hasHighlight() { return false; }
	public default boolean hasHighlights() { return hasHighlightedObjects(); }
	public default void fitHighlights() { showHighlight(); }
	public default boolean canPanToSelection() { return false; }
	public default void panToSelection() { }
	public default boolean hasConstrainedObjects() { return false; }
	public default void fitConstrained() { }
	public default boolean hasPlaceablePorts() { return false; }

	/*
	 * Hooks of a view's toolbar: whether its toggle and apply commands are enabled, whether it
	 * zooms at all, a return to its default zoom, the start of a command group, a change of its
	 * rows and the apply command. By default a view zooms as supportsZoom says and does nothing.
	 */
	public default boolean isToggleEnabled() { return false; }
	public default boolean isApplicable() { return false; }
	public default boolean isZoomable() { return supportsZoom(); }
	public default void zoomDefault() { zoomReset(); }
	public default void onBeginCommandGroup() { }
	public default void onRowsChangedStub() { }
	public default void apply() { }

	/*
	 * The same commands under the names other views give them; the commands above reach these
	 * by default. Fitting the whole view: canFitAll and fitAll. Reset: isResetEnabled. Scroll
	 * pane and world view: isPainterReady and getPainter, hasInteractiveView and getScrollModel.
	 * Selection: hasSelectedItems, canFitSelection and zoomToSelection. Highlights:
	 * hasHighlightedObjects and showHighlight. The rest (editable state, clearing the highlight,
	 * scrolling, resetting the view) have no other name and do nothing by default.
	 */
	public default boolean canFitAll() { return false; }
	public default void fitAll() { }
	public default boolean isResetEnabled() { return false; }
	public default boolean isPainterReady() { return false; }
	public default JComponent getPainter() { return null; }
	public default boolean hasInteractiveView() { return false; }
	public default WorldViewOverview getScrollModel() { return null; }
	public default boolean hasSelectedItems() { return false; }
	public default boolean canFitSelection() { return false; }
	public default void zoomToSelection() { }
	public default boolean hasHighlightedObjects() { return false; }
	public default void showHighlight() { }
	public default boolean isEditable() { return false; }
	public default void setEditable() { }
	public default void clearHighlight() { }
	public default boolean isScrollable() { return false; }
	public default void resetView() { }

	/** The first of the names that the view implements itself, or "" when it implements none. */
	private String implemented(String... names) {
		for (String name : names) {
			try {
				if (getClass().getMethod(name).getDeclaringClass() != ZoomableComponent.class) return name;
			} catch (NoSuchMethodException e) {
				// each name is a member of this interface
			}
		}
		return "";
	}
}
