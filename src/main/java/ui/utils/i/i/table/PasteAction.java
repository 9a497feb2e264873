/*
 * Pastes a CellValueTransferable value from the system clipboard into the table's selected cell. A
 * clipboard flavor listener keeps the action enabled only while that flavor is on offer, and the
 * constructor sets the starting state the same way.
 */
package ui.utils.i.i.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JTable;

import ui.utils.AppEnvironment;

public class PasteAction extends AbstractAction {
   private JTable table;

   public PasteAction(JTable table) {
      putValue(NAME, "Paste");
      putValue(SHORT_DESCRIPTION, "Paste");
      putValue(LONG_DESCRIPTION, "Paste");
      this.table = table;

      final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

      clipboard.addFlavorListener(new FlavorListener() {
         @Override
         public void flavorsChanged(FlavorEvent e) {
            // If the clipboard query fails, for example because the clipboard is busy, the
            // exception is swallowed and the enabled state is left unchanged.
            try {
               setEnabled(clipboard.isDataFlavorAvailable(CellValueTransferable.CELL_VALUE_FLAVOR));
            }
            catch (Exception ex) {
            }
         }
      });
      // Sets the starting state, since the listener fires only on later changes.
      this.setEnabled(clipboard.isDataFlavorAvailable(CellValueTransferable.CELL_VALUE_FLAVOR));
   }


   @Override
   public void actionPerformed(ActionEvent e) {
      int row = table.getSelectedRow();
      int col = table.getSelectedColumn();
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      // Checked again because the clipboard may have changed since the enabled state was last
      // updated.
      if(clipboard.isDataFlavorAvailable(CellValueTransferable.CELL_VALUE_FLAVOR)) {
         try {
            Object value = clipboard.getData(CellValueTransferable.CELL_VALUE_FLAVOR);
            System.out.println(value);
            // JTable.setValueAt converts the view row and column to model indexes; the first
            // selected row and column receive the value.
            table.setValueAt(value, row, col);
         } catch (UnsupportedFlavorException | IOException e1) {
            // Read failures are logged and the cell keeps its old value.
            AppEnvironment.logException(e1);
         }
      }
   }
}
