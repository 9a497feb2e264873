package ui.dlg.sourcefiles;

/**
 * Helpers of the source file panels.
 */
public final class SourceFilePanel {

  private SourceFilePanel() {
  }

  /** Whether the file is a folder or a file of an HDL type. */
  public static boolean isHdlOrDirectory(java.io.File file) {
    return file.isDirectory() || ui.data.design.FileType.fromFile(file).isHdl();
  }
}
