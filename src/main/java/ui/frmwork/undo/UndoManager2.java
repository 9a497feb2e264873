/*
 * Keeps a bounded history of UndoState snapshots from an Undoable owner, with position marking the
 * slot just after the state the owner currently shows. pushState drops any redo states at or above
 * position and appends, undo saves the owner's current state at position before stepping back, and
 * redo steps forward. undo and redo restore through handleGuiEvent, and push, undo, redo and reset
 * notify listeners with a HistoryEvent whose source is the owner.
 */
package ui.frmwork.undo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import ui.utils.collections.CollectionUtils;

public class UndoManager2{
	
	protected Undoable owner;
	/**
	 * Budget for the sum of getSize over all states, not a count of states.
	 */
	protected int maxSize;
	protected Stack<UndoState> states;
	
	protected int position;
	private List<UndoListener> listeners;
	
	public UndoManager2(Undoable owner, int maxSize){
		this.owner = owner;
		this.maxSize = maxSize;
		this.states = new Stack<UndoState>();
		this.position = 0;
		this.listeners = new ArrayList<UndoListener>();
	}
	
	public boolean canUndo(){
		return this.position > 0;
	}
	
	public boolean canRedo(){
		// Right after a push position equals the size, so redo is off until an undo.
		return this.position < this.states.size() -1;
	}
	
	/**
	 * Callers check canUndo first; at position 0 the lookup at -1 throws.
	 */
	public void undo(){
		UndoState nextState = this.owner.getState();
		
		// Example: states [A,B,C], position 3, owner showing D: D is inserted at 3, position
		// becomes 2 and C is restored, leaving D for redo. A state that repeats a neighbour, or
		// has size 0, is not saved.
		if(!this.isRepeat(nextState) && nextState.getSize() > 0){
			// The slot at position holds the state the owner is leaving, so it is overwritten with
			// the owner's current form of it.
			if(this.states.size() > 1 && this.position < this.states.size()){
				this.states.remove(this.position);
			}
			
			this.states.insertElementAt(nextState, this.position);
		}
		
		nextState = this.states.get(--this.position);
		this.owner.handleGuiEvent(nextState);
		
		fireChange(HistoryEvent.UNDO, nextState);
	}
	
	public void redo(){
		// Callers check canRedo first.
		UndoState nextState = this.states.get(++this.position);
		this.owner.handleGuiEvent(nextState);
		
		fireChange(HistoryEvent.REDO, nextState);
	}
	
	public int getPosition(){
		return this.position;
	}
	
	public void recordState(){
		this.pushState(this.owner.getState());
	}
	
	public void pushState(UndoState state){
		int size = this.states.size();
		
		// Drops every state at or above position, that is, the redo branch.
		for(int iIndex = this.position; iIndex < size; ++iIndex){
			this.states.pop();
		}
		
		// A state equal to a neighbour of position is not stored again, but the ADD event still
		// fires.
		if(!this.isRepeat(state)){
			this.states.push(state);
		}
		
		// Removes at most one oldest state per push, and never the only one.
		if(this.states.size() > 1 && this.totalSize() > this.maxSize){
			this.states.remove(0);
		}
		
		this.position = this.states.size();
		
		fireChange(HistoryEvent.ADD, state);
	}
	
	public UndoState popState(){
		if(this.states.size() > 0){
			// Position is kept within the remaining stack, and no event is fired.
			this.position = Math.min(this.position, this.states.size() - 1);
			
			return this.states.pop();
		}
		else{
			return null;
		}
	}
	
	protected boolean isRepeat(UndoState state){
		if(this.position == 0 || !CollectionUtils.isNotEmpty(this.states) || this.position > this.states.size()){
			return false;
		}
		
		// A match with the state just before position, or with the last state when position is the
		// last index, counts as a repeat.
		if(this.states.get(this.position - 1).equals(state))
		{
			return true;
		}
		
		if(this.position == this.states.size() -1){
			return this.states.get(this.position).equals(state);
		}
		
		return false;
	}
	
	protected int totalSize(){
		int totalSize = 0;
		
		for(UndoState state : states){
			totalSize += state.getSize();
		}
		
		return totalSize;
	}

	public void reset() {
		this.position = 0;
		this.states.clear();
		fireChange(HistoryEvent.RESET, null);
	}

	public void addListener(UndoListener listener) {
		assert (listener!=null);
		this.listeners.add(listener);
	}

	public void removeListener(UndoListener listener) {
		assert (listener!=null);
		this.listeners.remove(listener);
	}
	
	/**
	 * Listeners are called in registration order, each with the same event.
	 */
	public void fireChange(String type, Object payload){
		HistoryEvent changeEvent = new HistoryEvent(owner, type, payload);
		for(UndoListener listener : this.listeners){
			listener.historyChanged(changeEvent);
		}
	}
}
