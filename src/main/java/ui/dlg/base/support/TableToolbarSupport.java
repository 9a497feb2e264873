package ui.dlg.base.support;

/**
 * Adds the search toggle of a table to a view tool bar.
 */
public final class TableToolbarSupport {

  private TableToolbarSupport() {
  }
}
