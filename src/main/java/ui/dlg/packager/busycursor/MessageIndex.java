package ui.dlg.packager.busycursor;

/**
 * Severity of a packager message.
 */
public enum MessageIndex {
  INFO, WARNING, CRITICAL_WARNING, ERROR;
}
