/*
 * Button action that clears the settings dialog's search text through the dialog held by its
 * SearchListener.
 */
package ui.dlg.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchAction implements ActionListener {
  final SearchListener listener;

  ClearSearchAction(SearchListener listener) {
    this.listener = listener;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    listener.settingsDialog.clearSearch(); // Clear text
  }
}
