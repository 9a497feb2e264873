/*
 * Menu action from the proc popup that fetches the proc's source from TclAppCatalog using the
 * owner panel's appName. It shows the source in a centered CommandReferenceDialog titled with the
 * proc name.
 */
package ui.dlg.appinfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.data.tclapp.TclAppCatalog;
import ui.dlg.base.CommandReferenceDialog;
import ui.utils.StringUtils2;

class ViewSourceListener implements ActionListener {
   final ProcMenuAdapter adapter;

   ViewSourceListener(ProcMenuAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The owner's appName field is read at click time rather than being copied when the menu is
      // built.
      String bodyText = TclAppCatalog.getProcSource(this.adapter.owner.appName, this.adapter.procName);
      // When the catalog returns no source text, the action does nothing and no dialog or message
      // appears.
      if(StringUtils2.isNotEmpty(bodyText)) {
         CommandReferenceDialog dialog = new CommandReferenceDialog(this.adapter.component, "", bodyText);
         dialog.setTitle("Source Code: " + this.adapter.procName);
         dialog.showCentered();
      }
   }
}
