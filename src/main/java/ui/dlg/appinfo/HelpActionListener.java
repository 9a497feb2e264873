/*
 * Menu action from the proc popup that asks the TclCommandManager singleton to show help for the
 * adapter's proc name, anchored on the adapter's component.
 */
package ui.dlg.appinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.TclCommandManager;

class HelpActionListener implements ActionListener {
   final ProcMenuAdapter adapter;

   HelpActionListener(ProcMenuAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      TclCommandManager.getInstance().showHelp(this.adapter.procName, this.adapter.component);
   }
}
