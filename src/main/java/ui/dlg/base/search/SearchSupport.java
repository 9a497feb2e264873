package ui.dlg.base.search;

/**
 * Search toggle support for tree-table panels.
 */
public final class SearchSupport {

  private SearchSupport() {
  }

  public static ui.utils.swing.button.ResourceToggleButton createSearchButton(ui.views.chooser.ScratchPadView.TreeTablePanel treeTablePanel, ui.utils.swing.filterbar.ToolBarPanel toolBarPanel, ui.views.chooser.ScratchPadView scratchPadView, java.lang.String text) {
    return null;
  }
  public static void install(ui.utils.swing.button.ResourceToggleButton resourceToggleButton, ui.views.chooser.ScratchPadView.TreeTablePanel treeTablePanel) {
  }
}
