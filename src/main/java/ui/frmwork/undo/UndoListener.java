package ui.frmwork.undo;

/**
 * Hears that the undo history changed.
 */
public interface UndoListener {
	public void historyChanged(HistoryEvent event);
}
