package ui.dlg.appdetail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the search text of the catalog panel that owns the listener.
 */
class ClearSearchListener implements ActionListener {
   final SearchTextListener listener;

   ClearSearchListener(SearchTextListener listener) {
      this.listener = listener;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      listener.catalogPanel.clearSearch();
   }
}
