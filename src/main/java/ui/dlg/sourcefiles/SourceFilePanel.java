package ui.dlg.sourcefiles;

/**
 * Helpers of the source file panels.
 */
public final class SourceFilePanel {

  private SourceFilePanel() {
  }

  public static boolean isHdlOrDirectory(java.io.File file) {
    return false;
  }
}
