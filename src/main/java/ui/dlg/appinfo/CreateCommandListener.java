/*
 * Menu action from the proc popup that creates a CustomizeMenusAndToolbarsCommand for the chosen
 * proc, using the owning panel's tab context, and executes it only when the command reports itself
 * executable.
 */
package ui.dlg.appinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.frmwork.cmd.CommandHandler;
import ui.views.commands.CustomizeMenusAndToolbarsCommand;

class CreateCommandListener implements ActionListener {
   final ProcMenuAdapter adapter;

   CreateCommandListener(ProcMenuAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      CommandHandler cmd = new CustomizeMenusAndToolbarsCommand(this.adapter.owner.context, this.adapter.procName);
      if (cmd.isExecutable()) {
         cmd.execute();
      }
   }
}
