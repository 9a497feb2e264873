package ui.dlg.base;

/**
 * Told when a background task ends.
 */
public interface TaskEndListener {
}
