/*
 * Holds the editable state of one clock: name, enabled flag, output port name, frequency as text,
 * numeric id and default-clock flag. It is a plain mutable holder with no checks, so rules such as
 * a single default clock are kept by ClockRow when it calls these setters.
 */
package ui.dlg.clocktable;

class Clock {
	private String name;
	private boolean enabled;
	private String portName;
	/**
	 * Kept as text. Parsing and formatting are applied by ClockRow before this setter is called,
	 * not here.
	 */
	private String frequency;
	private int id;
	private boolean defaultClock;

	public Clock(String name, boolean enabled, String portName, String frequency, int id, boolean defaultClock) {
		this.name = name;
		this.enabled = enabled;
		this.portName = portName;
		this.frequency = frequency;
		this.id = id;
		this.defaultClock = defaultClock;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public boolean isDefaultClock() {
		return defaultClock;
	}

	public void setDefaultClock(boolean defaultClock) {
		this.defaultClock = defaultClock;
	}
}
