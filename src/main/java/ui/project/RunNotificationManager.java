package ui.project;

/**
 * The module manager of a project: it keeps the project it serves until cleanup releases it when
 * the project closes.
 */
public class RunNotificationManager {

	private ProjectManager project;

	public RunNotificationManager(ProjectManager project) {
		this.project = project;
	}

	public void cleanup() {
		project = null;
	}
}
