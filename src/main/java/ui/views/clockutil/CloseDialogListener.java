/*
 * Closes a MetricsDialog when its title bar's close control fires.
 */
package ui.views.clockutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {

final MetricsDialog dialog;
  
  CloseDialogListener(MetricsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.close();
  }

}
