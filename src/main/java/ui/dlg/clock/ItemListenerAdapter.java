package ui.dlg.clock;

/**
 * Listener of the editors of a constraint editor; the same as {@link CommandPanel.ListenerAdapter}.
 */
public abstract class ItemListenerAdapter extends CommandPanel.ListenerAdapter {
}
