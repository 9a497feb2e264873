package ui.utils;

/**
 * Thrown when a command needs an open project and none is open (or it has been closed).
 */
public class ProjectOpenRequiredException extends DialogException {

    private static final long serialVersionUID = 1L;

    public ProjectOpenRequiredException() {
        super("This command requires an open project.", "Project Required");
    }
}
