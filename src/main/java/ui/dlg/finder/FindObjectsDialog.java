package ui.dlg.finder;

/**
 * Dialog for finding objects.
 */
public class FindObjectsDialog {
}
