package ui.dlg.chooser2;

/**
 * Actions on the path field of a folder chooser.
 */
public final class PathFieldActions {

  private PathFieldActions() {
  }
}
