/*
 * Lists the Tcl event kinds known on the Java side, each with an integer id. UNKNOWN has a fixed
 * id, while the others take theirs from tcltasksi getters when the enum class is initialized.
 * TclEvent.ofType falls back to fromId for ids missing from its registry.
 */
package ui.frmwork.events;

import java.util.ArrayList;

import ui.frmwork.tcltasksi;

public enum TclEventType implements TclEvent.HasTypeId {
	UNKNOWN(1000),
	COMMAND_START(tcltasksi.get_HTCTclEventTypes_COMMAND_START()),
	COMMAND_FINISH(tcltasksi.get_HTCTclEventTypes_COMMAND_FINISH()),
	EVAL_IN_TCL(tcltasksi.get_HTCTclEventTypes_EVAL_IN_TCL()),
	ENABLE_GUI_MESSAGES(tcltasksi.get_HTCTclEventTypes_ENABLE_GUI_MESSAGES()),
	UNDO_REDO_STACK(tcltasksi.get_HTCTclEventTypes_UNDO_REDO_STACK()),
	;
	public static TclEventType fromName(String name) {
		return Enum.valueOf(TclEventType.class, name);
	}

	public int value;
	private TclEventType(int value) {
		this.value = value;
	}

	@Override
	public int getTypeId() {
		return value;
	}
	public static TclEvent.HasTypeId fromId(long id) {
		// Ids are compared one at a time in this order, so if two getters returned the same id,
		// the earlier test would win. Any id matching none of the five tested kinds comes back as
		// UNKNOWN.
		if (id == COMMAND_START.getTypeId()) return COMMAND_START;
		if (id == COMMAND_FINISH.getTypeId()) return COMMAND_FINISH;
		if (id == EVAL_IN_TCL.getTypeId()) return EVAL_IN_TCL;
		if (id == ENABLE_GUI_MESSAGES.getTypeId()) return ENABLE_GUI_MESSAGES;
		if (id == UNDO_REDO_STACK.getTypeId()) return UNDO_REDO_STACK;

		return UNKNOWN;
	}
	public static ArrayList<Integer> allIds() {
		ArrayList<Integer> result = new ArrayList<Integer>(10);
		for (TclEventType et: values()) {
			result.add(et.getTypeId());
		}
		return result;
	}
}
