/*
 * Reacts to changes of the settings search text. It first collects highlight matches again in
 * every page the filtered list still shows. When the search leaves no items, it puts a "No matches
 * found." overlay with a clear-search button in the content area. Last, it has SettingsDialog
 * rebuild its trees and restore the selection.
 */
package ui.dlg.settings;

import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import ui.resources.Strings2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;

class SearchListener implements PropertyChangeListener {
  final SettingsDialog settingsDialog;

  SearchListener(SettingsDialog settingsDialog) {
    this.settingsDialog = settingsDialog;
  }

  @Override
  public void propertyChange(PropertyChangeEvent pce) {
    // Other properties of the quick filter field are ignored; only a search text change refreshes
    // the pages and trees.
    if ("searchText".equals(pce.getPropertyName())) {
      for (Object item : SettingsDialog.searchList.getItems()) {
        Object view = item;
        if (view instanceof ScrollPane) {
          view = ((ScrollPane)view).getViewport().getView(); // SectionDialogPanel
        }
        settingsDialog.refreshView(view);
      }
      if (SettingsDialog.searchList.getItems().size() == 0) {
        JPanel panel = OverlayPanel.createEmptyPanel();
        String text = "No matches found.";
        panel.add(OverlayPanel.createTextLabel(text));
        String buttonLabel = "Clear search";
        panel.add(OverlayPanel.createActionButton(buttonLabel, Strings2.SettingsDialog_CLEAR_SEARCH, new ClearSearchAction(this)));
        // The overlay needs a component to cover; an empty TextPanel serves, and the message panel
        // is shown over it at once.
        TextPanel dummyComponent = new TextPanel(new GridBagLayout());
        OverlayPanel overlayPanel = new OverlayPanel(dummyComponent, true);
        overlayPanel.showComponent(panel);
        overlayPanel.setOverlayVisible(true);
        overlayPanel.setName("No content");
        SettingsDialog.filterPane.setContent(overlayPanel); // Content
      }
      // Restore
      settingsDialog.restoreSelection();
    }
  }
}
