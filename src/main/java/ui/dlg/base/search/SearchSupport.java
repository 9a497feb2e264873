package ui.dlg.base.search;

import javax.swing.JComponent;

import ui.dlg.selectable.SearchPanel;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * Search toggle support for tree-table panels: the toggle button on a view's toolbar that shows
 * and hides the search field of the panel.
 */
public final class SearchSupport {

  private SearchSupport() {
  }

  /**
   * Adds the search toggle for the panel to the toolbar of the view; {@link #install} binds it to
   * the panel's search field.
   */
  public static ResourceToggleButton createSearchButton(SearchPanel panel, ToolBarPanel toolBar, JComponent view, String name) {
    return SearchPanel.createSearchAction(toolBar, view, name);
  }

  /**
   * Binds the toggle button to the search field of the panel.
   */
  public static void install(ResourceToggleButton button, SearchPanel panel) {
    SearchPanel.bindSearchButton(button, panel);
  }
}
