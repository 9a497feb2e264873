package ui.views.propertyeditor;

/**
 * Thrown by the table model when writing an edited cell value fails; carries the failure as its
 * cause so that the table can show the cause's message at the edited cell.
 */
public class EditException extends RuntimeException {
  public EditException(Throwable cause) {
    super(cause);
  }
}
