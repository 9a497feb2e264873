package ui.dlg.appdetail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the overlay's "Clear search" button. It empties the quick filter text.
 */
class ClearSearchListener implements ActionListener {
    final SearchChangeListener searchChangeListener;

    ClearSearchListener(SearchChangeListener searchChangeListener)
    {
        this.searchChangeListener = searchChangeListener;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        searchChangeListener.storePanel.clearSearch();
    }
}
