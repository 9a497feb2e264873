package ui.dlg.clock;

/**
 * Listener of the editors of a constraint panel, for panels outside a {@link CommandPanel}; it
 * hears the same changes as {@link CommandPanel.ListenerAdapter}: document changes go to
 * onDocumentChanged, a text field's new document is listened to in place of the old one.
 */
public abstract class ListenerAdapter extends CommandPanel.ListenerAdapter {
}
