package ui.frmwork.undo;

import javax.swing.event.ChangeEvent;

/**
 * Event passed to UndoListener. The type is ADD, UNDO, REDO or RESET. The payload is the state
 * involved, and null for RESET.
 */
public class HistoryEvent extends ChangeEvent {
	
	public static final String ADD = "add";
	public static final String UNDO = "undo";
	public static final String REDO = "redo";
	public static final String RESET = "reset";

	private String type;
	private Object payload;
	
	/**
	 * Creates a ChangeEvent object. 
	 * 
	 * @param source the Object that is the source of the event (typically <code>this</code>)
	 * @throws IllegalArgumentException if source is null
	 */
	public HistoryEvent(Object source, String type, Object payload) {
		super(source);
		this.type = type;
		this.payload = payload;
	}

	public String getType() {
		return this.type;
	}
	
	public Object getPayload() {
		return this.payload;
	}
}
