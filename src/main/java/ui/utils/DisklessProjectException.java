package ui.utils;

/**
 * Thrown when a command needs a project that is stored on disk and the project is diskless
 * (held in memory only).
 */
public class DisklessProjectException extends DialogException {

    private static final long serialVersionUID = 1L;

    public DisklessProjectException() {
        super("This command is not available for a diskless project.", "Diskless Project");
    }
}
