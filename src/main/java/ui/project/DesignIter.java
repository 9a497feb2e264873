package ui.project;

/**
 * Walks the designs open in a native project. Each design is wrapped in a new Design of that
 * project; callers initialize it before use.
 */
public class DesignIter {

	private final long handle;
	private final ProjectManager project;

	public DesignIter(long handle, ProjectManager project) {
		this.handle = handle;
		this.project = project;
	}

	public boolean hasNext() {
		return projecti.DesignIter_hasNext(handle);
	}

	public Design nextRun() {
		return new Design(project, projecti.DesignIter_next(handle));
	}
}
