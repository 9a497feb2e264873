package ui.dlg.base;

/**
 * Popup of file name completions below a path field.
 */
public class FileHintsHelper {
}
