package ui.dlg.base;

/**
 * Told when the path of a file path field changes.
 */
public interface BrowseListener {

  public void onBrowseEnd(Object value) {
  }
}
