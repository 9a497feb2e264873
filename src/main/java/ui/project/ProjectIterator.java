package ui.project;

/**
 * Walks the projects of the native project manager. Each project is wrapped in a new
 * ProjectManager.
 */
public class ProjectIterator {

	private final long handle;

	public ProjectIterator(long handle) {
		this.handle = handle;
	}

	public boolean hasNext() {
		return projecti.ProjectIter_hasNext(handle);
	}

	/**
	 * A native 0 maps to null.
	 */
	public ProjectManager next() {
		long cPtr = projecti.ProjectIter_next(handle);
		return (cPtr == 0) ? null : new ProjectManager(cPtr, false);
	}
}
