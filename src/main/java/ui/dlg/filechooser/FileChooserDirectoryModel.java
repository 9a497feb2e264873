package ui.dlg.filechooser;

/**
 * Model of the directory shown by a file chooser.
 */
public class FileChooserDirectoryModel {

  public void fireContentsChanged() {
  }
  public FileChooserDirectoryModel(javax.swing.JFileChooser jFileChooser) {
  }
}
