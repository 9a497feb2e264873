/*
 * Asks for OK/Cancel confirmation, then walks the selection captured when the popup opened. Each
 * view row is mapped to its raw row, and the resolved path held at index 7 of that row is printed.
 */
package ui.frmwork.tracker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;

class RemoveIeListener implements ActionListener
{
    final int []selectedRows;
    final IeTable table;

    RemoveIeListener(IeTable table, int []selectedRows)
    {
        this.table = table;
        this.selectedRows = selectedRows;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Any result other than OK ends the action, and nothing is printed.
        if (HOptionPane.showMessageOfType(table.owner.frame, "Are you sure you want to permanently remove the selected IE(s) from the database?",
            "Remove IE Permanently", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
        {
            return;
        }

        for (int sel : selectedRows)
        {
            // Each selected view index is mapped through the same table's getActualRowAt before
            // the row list is indexed.
            int actual = table.sdx ? table.owner.sdxIeTable.getActualRowAt(sel) : table.owner.vivadoIeTable.getActualRowAt(sel);
            List<String> row = table.sdx ? (List<String>) (List<?>) table.owner.sdxIeRows.get(actual) : (List<String>) (List<?>) table.owner.vivadoIeRows.get(actual);
            AppEnvironment.printLine(FileUtils3.resolvePath(row.get(7)));
        }
    }
}
