package ui.dlg.base.chooser;

/**
 * The shared file and folder choosers.
 */
public final class FileChoosers {

  private FileChoosers() {
  }

  public static boolean hasFileChooser() {
    return false;
  }
  public static boolean hasFolderChooser() {
    return false;
  }
  public static Object fileChooser;
  public static Object folderChooser;
}
