/*
 * Clears the options dialog's search text when the "Clear search" button on the no-matches overlay
 * is pressed.
 */
package ui.settings.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchListener implements ActionListener {
  /**
   * The listener whose dialog gets cleared, so this button reaches the same OptionsDialog that
   * SearchListener refreshes.
   */
  final SearchListener search;

  ClearSearchListener(SearchListener searchListener) {
    this.search =  searchListener;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    search.dlg.clearSearch();
  }
}
