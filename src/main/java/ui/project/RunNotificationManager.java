package ui.project;

/**
 * The module manager of a project: it keeps the project it serves until cleanup releases it when
 * the project closes.
 */
public class RunNotificationManager {

	private ProjectManager project;

	/** Set when the user stopped the runs, so that their end is not announced as a result. */
	private volatile boolean stopRequested;

	public RunNotificationManager(ProjectManager project) {
		this.project = project;
	}

	public void setStopRequested(boolean stopRequested) {
		this.stopRequested = stopRequested;
	}

	public void cleanup() {
		project = null;
	}
}
