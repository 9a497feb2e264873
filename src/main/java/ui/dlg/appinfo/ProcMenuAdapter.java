/*
 * Mouse listener attached to each proc link of a loaded app. On a mouse release it builds a fresh
 * popup menu with three items: create a custom command, help, and view source. Each item's
 * listener holds this adapter and reads its owner panel, proc name and component, so these fields
 * are shared state for all three actions.
 */
package ui.dlg.appinfo;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;

class ProcMenuAdapter extends MouseAdapter {
   final String procName;
   /**
    * This is the component createProcsPanel passes in, namely the procs FormPanel. Help and the
    * source dialog use it as their parent.
    */
   final Component component;
   final AppInfoPanel owner;

   ProcMenuAdapter(AppInfoPanel owner, String procName, Component component) {
      this.owner = owner;
      this.procName = procName;
      this.component = component;
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      String tooltip = "";
      ResourcePopupMenu menu = new ResourcePopupMenu();
      ResourceMenuItem menuItem = new ResourceMenuItem("Create Custom Command...", PaResourceKey.TclAppDetailPanel_CREATE_CUSTOM_COMMAND);
      menuItem.addActionListener(new CreateCommandListener(this));
      menu.add(menuItem);
      menuItem = new ResourceMenuItem("Help...", PaResourceKey.TclAppDetailPanel_HELP);
      menuItem.addActionListener(new HelpActionListener(this));
      menu.add(menuItem);
      menuItem = new ResourceMenuItem("View Source Code...", PaResourceKey.TclAppDetailPanel_VIEW_SOURCE_CODE);
      menuItem.addActionListener(new ViewSourceListener(this));
      menu.add(menuItem);
      ComponentUtils.showPopupAtEvent(menu, e);
   }
}
