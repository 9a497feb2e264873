package ui.dlg.base.chooser;

import javax.swing.JFileChooser;

/**
 * The shared file and folder choosers, set once they have been made; the recent lists move them
 * to the directory last used.
 */
public final class FileChoosers {

  private FileChoosers() {
  }

  public static boolean hasFileChooser() {
    return fileChooser != null;
  }
  public static boolean hasFolderChooser() {
    return folderChooser != null;
  }
  public static JFileChooser fileChooser;
  public static JFileChooser folderChooser;
}
