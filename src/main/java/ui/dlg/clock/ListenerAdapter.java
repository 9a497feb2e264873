package ui.dlg.clock;

/**
 * Listener of changes that does nothing by default.
 */
public abstract class ListenerAdapter {
}
