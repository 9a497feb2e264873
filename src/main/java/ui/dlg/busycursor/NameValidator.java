package ui.dlg.busycursor;

/**
 * Checks names and paths of IP components.
 */
public final class NameValidator {

  private NameValidator() {
  }
}
