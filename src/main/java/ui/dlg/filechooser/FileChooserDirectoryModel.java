package ui.dlg.filechooser;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicDirectoryModel;

/**
 * Model of the directory shown by a file chooser: the Swing directory model, whose
 * fireContentsChanged tells the chooser's list to show the files again.
 */
public class FileChooserDirectoryModel extends BasicDirectoryModel {

  public FileChooserDirectoryModel(JFileChooser jFileChooser) {
    super(jFileChooser);
  }
}
