package ui;

/**
 * Whether the application-wide progress indicator is shown. Commands that open a popup switch it
 * off first, so the indicator does not run behind the popup.
 */
public final class ProgressStatus {

	private static final ProgressStatus instance = new ProgressStatus();

	private volatile boolean active;

	private ProgressStatus() {
	}

	public static ProgressStatus getInstance() {
		return instance;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
