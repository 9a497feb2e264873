/*
 * Contract for objects whose state UndoManager2 snapshots with getState and restores with
 * handleGuiEvent.
 */
package ui.frmwork.undo;

public interface Undoable{
	
	public UndoState getState();
	
	public void handleGuiEvent(UndoState state);
}
