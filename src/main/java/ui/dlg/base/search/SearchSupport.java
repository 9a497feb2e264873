package ui.dlg.base.search;

/**
 * Search toggle support for tree-table panels.
 */
public final class SearchSupport {

  private SearchSupport() {
  }
}
