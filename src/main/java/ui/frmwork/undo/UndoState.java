package ui.frmwork.undo;

/**
 * A state kept by the undo history.
 */
public interface UndoState {
	/**
	 * @return the size of the state; a state of size zero is not recorded
	 */
	public int getSize();
}
