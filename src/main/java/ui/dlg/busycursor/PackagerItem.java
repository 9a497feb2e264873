package ui.dlg.busycursor;

/**
 * A panel of a packager page that takes part in its validation.
 */
public interface PackagerItem {
}
