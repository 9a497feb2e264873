package ui.dlg.base.chooser;

/**
 * The shared file and folder choosers.
 */
public final class FileChoosers {

  private FileChoosers() {
  }
}
