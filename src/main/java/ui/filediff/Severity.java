/*
 * Message severity levels, each paired with display text.
 */
package ui.filediff;

public enum Severity {
	ERROR("Error"),

	CRITICAL_WARNING("Critical Warning"),

	WARNING("Warning"),

	INFO("Info"),

	STATUS("Status");

	private String text;

	public static Severity fromText(String text) {
		// Looks up by constant name such as "WARNING", not by display text; any other string
		// throws IllegalArgumentException.
		return Enum.valueOf(Severity.class, text);
	}

	Severity(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
