/*
 * Copies one value from a raw row of the IE row list to the clipboard when its menu item fires.
 * The table's sdx flag picks whether that list is sdxIeRows or vivadoIeRows.
 */
package ui.frmwork.tracker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;

class CopyIeListener implements ActionListener
{
    final int row;
    final int column;
    final IeTable table;

    CopyIeListener(IeTable table, int row, int column)
    {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    public void actionPerformed(ActionEvent e)
    {
        // this.row is already an index into the row list, not a view row: IeTable passes the
        // result of getActualRowAt.
        List<String> row = table.sdx ? (List<String>) (List<?>) table.owner.sdxIeRows.get(this.row) :
                                       (List<String>) (List<?>) table.owner.vivadoIeRows.get(this.row);

        // Column 8 copies the resolved path held at index 7, and every other column copies the
        // text at index 6.
        if (column == 8)
        {
            ToolUtils.copyToClipboard(FileUtils3.resolvePath(row.get(7)));
        }
        else
        {
            ToolUtils.copyToClipboard(row.get(6));
        }
    }
}
