/*
 * Keeps the store panel's list and tree in step with its quick filter text. Each change of the
 * "searchText" property re-collects search matches in every list entry. When no entry is left, the
 * details area shows a "No matches found." overlay with a button that clears the search. It then
 * rebuilds the tree through restoreSelection.
 */
package ui.dlg.appdetail;

import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.resources.PaResourceKey;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;

class SearchChangeListener implements PropertyChangeListener {
    final StorePanel storePanel;
    
    SearchChangeListener(StorePanel storePanel)
    {
        this.storePanel = storePanel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Other property changes fired by the quick filter field are ignored.
        if("searchText".equals(evt.getPropertyName()))
        {
            Iterator iter = storePanel.filterPanel.getItems().iterator();
            do
            {
                if(!iter.hasNext())
                    break;
                Object item = iter.next();
                // An entry may be wrapped in a ScrollPane, so its viewport view is passed on;
                // attachSearchField acts only on AppItem views.
                Object view = item instanceof ScrollPane ? ((ScrollPane)item).getViewport().getView() : item;
                storePanel.attachSearchField(view);
            } while(true);
            // Checked after the loop, so an empty result replaces the details content with the
            // overlay instead of leaving the last shown app.
            if(storePanel.filterPanel.getItems().size() == 0)
            {
                JPanel contentComponent = OverlayPanel.createEmptyPanel();
                contentComponent.add(OverlayPanel.createTextLabel("No matches found."));
                contentComponent.add(OverlayPanel.createActionButton("Clear search", PaResourceKey.XhubStoreListTab_CLEAR_SEARCH, new ClearSearchListener(this)));
                TextPanel parent = new TextPanel(new GridBagLayout());
                OverlayPanel overlay = new OverlayPanel(parent, true);
                overlay.showComponent(contentComponent);
                overlay.setOverlayVisible(true);
                overlay.setName("No content");
                storePanel.splitPane.setContent(overlay);
            }
            // Runs whether or not the overlay was shown, so the tree always reflects the filtered
            // list.
            storePanel.restoreSelection();
        }
    }
}
