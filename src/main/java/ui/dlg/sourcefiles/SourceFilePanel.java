package ui.dlg.sourcefiles;

/**
 * Helpers of the source file panels.
 */
public final class SourceFilePanel {

  private SourceFilePanel() {
  }

  public static Object isHdlOrDirectory(java.io.File file) {
    return null;
  }
}
