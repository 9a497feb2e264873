package ui.dlg.appdetail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the overlay's "Clear search" button. It empties the quick filter text of the store
 * panel, or clears the search text of the catalog panel that owns the listener.
 */
class ClearSearchListener implements ActionListener {
    final SearchChangeListener searchChangeListener;
    final SearchTextListener listener;

    ClearSearchListener(SearchChangeListener searchChangeListener)
    {
        this.searchChangeListener = searchChangeListener;
        this.listener = null;
    }

    ClearSearchListener(SearchTextListener listener)
    {
        this.searchChangeListener = null;
        this.listener = listener;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (searchChangeListener != null) {
            searchChangeListener.storePanel.clearSearch();
        } else {
            listener.catalogPanel.clearSearch();
        }
    }
}
