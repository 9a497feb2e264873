package ui.dlg.clocktable;

/**
 * Lists the clock table columns in display order, each with a header name, value type, read-only
 * flag and tooltip. ClockTableModel stores name() as each column's identifier and maps it back
 * with fromEnumName. The type checks let ClockTreeTable choose editors and renderers.
 */
enum ClockColumn {
	ENABLED("Enabled", Boolean.TYPE, "Whether this interface is enabled"),
	PORT_NAME("Port Name", String.class, "The output port name for the clock"),
	FREQ("Output Freq (MHz)", String.class,"The requested output clock frequency in MHz"),
	ID("Clock Id", String.class, "The clock id for the clock"),
	IS_DEFAULT("Default", Boolean.TYPE, "Whether this is the default clock");

	private final String name;
	private final Class<?> valueType;
	private final boolean readOnly;
	private final String tooltip;

	/**
	 * Enum.valueOf throws IllegalArgumentException for a name that matches no constant, and
	 * NullPointerException for null.
	 */
	public static ClockColumn fromEnumName(String name) {
		//the column identifier of each column is the .name() of that column
		return Enum.valueOf(ClockColumn.class, name);
	}

	/**
	 * Every constant uses this constructor, so readOnly is false for every column.
	 */
	private ClockColumn(String name, Class<?> valueType, String tooltip) {
		this(name, valueType, false, tooltip);
	}

	private ClockColumn(String name, Class<?> valueType, boolean readOnly, String tooltip) {
		this.name = name;
		this.valueType = valueType;
		this.readOnly = readOnly;
		this.tooltip = tooltip;
	}

	public String getName() {
		return name;
	}

	/**
	 * No column is declared with an Integer type, so this returns false for all of them; ID is
	 * declared as String.
	 */
	public boolean isIntegerType() {
		return valueType == Integer.class || valueType == Integer.TYPE;
	}

	public boolean isStringType() {
		return valueType == String.class;
	}

	public boolean isBooleanType() {
		return valueType == Boolean.class || valueType == Boolean.TYPE;
	}

	public boolean isEnabledColumn() {
		return isBooleanType() && this == ENABLED;
	}

	public boolean isDefaultColumn() {
		return isBooleanType() && this == IS_DEFAULT;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public Class<?> getValueType() {
		return valueType;
	}

	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Matches header names, not constant names, in declaration order. Returns null when nothing
	 * matches, and throws if name is null.
	 */
	public static ClockColumn fromDisplayName(String name) {
		for (ClockColumn col : ClockColumn.values()) {
			if (name.equals(col.getName())) {
				return col;
			}
		}
		return null;
	}
}
