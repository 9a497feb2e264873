/*
 * Copies the value of the table's selected cell to the system clipboard as a
 * CellValueTransferable, so PasteAction can put the same object into another cell.
 */
package ui.utils.i.i.table;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class CopyAction extends AbstractAction {
   private JTable table;

   public CopyAction(JTable table) {
      this.table = table;

      putValue(NAME, "Copy");
      putValue(SHORT_DESCRIPTION, "Copy");
      putValue(LONG_DESCRIPTION, "Copy");
   }


   @Override
   public void actionPerformed(ActionEvent e) {
      int row = table.getSelectedRow();
      int col = table.getSelectedColumn();
      // With several cells selected, only the first selected row and the first selected column are
      // used.
      Object value = table.getValueAt(row, col);
      CellValueTransferable transferable = new CellValueTransferable(value);
      // A null owner means nothing is told when other content later replaces this clipboard entry.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
   }
}
