package ui.core.views.trace.waveform.profile.data;

/**
 * One cell of the function profile: its text as read from the profile and, for the time and
 * count columns, its numeric value.
 */
public class FunctionRecord {

	private final String name;
	private final int value;

	public FunctionRecord(String name, int value) {
		this.name = name;
		this.value = value;
	}

	/** The text of the cell, a function name or a number. */
	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
