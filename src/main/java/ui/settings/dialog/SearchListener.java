/*
 * Reacts to search text changes in the options dialog. It recollects each page's matches, shows a
 * "No matches found." overlay with a clear button when the list is empty, and then lets the dialog
 * rebuild its tree.
 */
package ui.settings.dialog;

import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import ui.pdm.menu.resource.PdmResource;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;

class SearchListener implements PropertyChangeListener {
  final OptionsDialog dlg;

  SearchListener(OptionsDialog optionsDialog) {
    this.dlg = optionsDialog;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Property changes with any other name are ignored.
    if ("searchText".equals(evt.getPropertyName())) {
      // Recollect the search matches of every listed page.
      for (Object obj : OptionsDialog.optionList.getItems()) {
			  if (obj instanceof ScrollPane) {
				  obj = ((ScrollPane) obj).getViewport().getView();
			  }
        dlg.refreshPageView(obj);
      }

      int size = OptionsDialog.optionList.getItems().size();
      // An empty filtered list would leave the page area blank, so an overlay replaces its content
      // until a later selection shows a page again.
      if (size == 0) {
        JPanel panel = OverlayPanel.createEmptyPanel();
        panel.add(OverlayPanel.createTextLabel("No matches found."));
        panel.add(OverlayPanel.createActionButton("Clear search",
            PdmResource.PdmSettingsDialog_CLEAR_SEARCH, new ClearSearchListener(SearchListener.this)));

        TextPanel c = new TextPanel(new GridBagLayout());
        OverlayPanel overlayPanel = new OverlayPanel(c, true);
        overlayPanel.showComponent(panel);
        overlayPanel.setOverlayVisible(true);
        overlayPanel.setName("No content");

        OptionsDialog.pageListPane.setContent(overlayPanel);
      }
      
      // Called after the overlay is placed, so the tree is rebuilt from the filtered items whether
      // or not any match.
      dlg.onSearchChanged();
    }
  }
}
