package ui.dlg.chooser;

/**
 * Dialog for choosing a file.
 */
public class FileChooserDialog {
}
