package ui.frmwork;

/**
 * Thrown when the engine runs out of memory while it serves a request of the interface.
 */
public class COutOfMemoryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public COutOfMemoryException(String message) {
		super(message);
	}
}
