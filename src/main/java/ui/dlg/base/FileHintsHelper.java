package ui.dlg.base;

/**
 * Popup of file name completions below a path field.
 */
public class FileHintsHelper {

  protected Object filePathField;
  public FileHintsHelper(ui.dlg.base.FilePathField filePathField, ui.utils.swing.textfield.ResourceTextField resourceTextField) {
  }
}
