package ui.frmwork;

/**
 * Marks a view that redraws itself when the design it shows changes.
 */
public interface ViewRefreshable {
}
