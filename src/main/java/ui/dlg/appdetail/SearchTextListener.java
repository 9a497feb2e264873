/*
 * Re-collects highlight matches in every list item when the search text changes, unwrapping
 * ScrollPane items first. When the filter leaves no items, it puts an overlay with "No matches
 * found." and a "Clear search" button into the catalog's details pane.
 */
package ui.dlg.appdetail;

import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import ui.resources.PaResourceKey;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;

class SearchTextListener implements PropertyChangeListener {
   final AppCatalogPanel catalogPanel;

   SearchTextListener(AppCatalogPanel catalogPanel) {
      this.catalogPanel = catalogPanel;
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      if ("searchText".equals(evt.getPropertyName())) {
         for (Object d: catalogPanel.appList.getItems()) {
            if (d instanceof ScrollPane) d = ((ScrollPane) d).getViewport().getView();
            catalogPanel.attachDetail(d);
         }
         // An empty list gets no selection event, so the details pane is replaced here directly.
         if (catalogPanel.appList.getItems().size() == 0) {
            JPanel noMatchPanel = OverlayPanel.createEmptyPanel();
            noMatchPanel.add(OverlayPanel.createTextLabel("No matches found."));
            noMatchPanel.add(OverlayPanel.createActionButton("Clear search", PaResourceKey.TclAppTab_CLEAR_SEARCH, new ClearSearchListener(this)));

            TextPanel panel = new TextPanel(new GridBagLayout());
            OverlayPanel overlay = new OverlayPanel(panel, true);
            overlay.showComponent(noMatchPanel);
            overlay.setOverlayVisible(true);
            overlay.setName("No content");
            catalogPanel.detailPane.setContent(overlay);
         }
      }
   }
}
