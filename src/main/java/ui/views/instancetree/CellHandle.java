package ui.views.instancetree;

/**
 * Handle of a cell shown in the instance hierarchy. The {@link HierarchyModel} that returned the
 * handle gives its bounds in the current layout.
 */
public interface CellHandle {
}
