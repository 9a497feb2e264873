package ui.dlg.chooser2;

/**
 * Path field helpers of the folder chooser.
 */
public final class PathFieldUtils {

  private PathFieldUtils() {
  }
}
