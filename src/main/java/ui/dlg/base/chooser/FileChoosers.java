package ui.dlg.base.chooser;

/**
 * The shared file and folder choosers.
 */
public final class FileChoosers {

  private FileChoosers() {
  }

  public static Object hasFileChooser() {
    return null;
  }
  public static Object hasFolderChooser() {
    return null;
  }
  public static Object fileChooser;
  public static Object folderChooser;
}
