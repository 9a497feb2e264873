/*
 * Copies the test name of a clicked row to the clipboard. The stored view row is mapped to a model
 * row through the owner's actualRow before visibleTestNames is indexed.
 */
package ui.frmwork.tracker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.utils.ToolUtils;

class CopyRowListener implements ActionListener
{
    final int row;

    final TrackerTable table;

    CopyRowListener(TrackerTable table, int row)
    {
        this.table = table;
        this.row = row;
    }

    public void actionPerformed(ActionEvent e)
    {
        ToolUtils.copyToClipboard(table.owner.visibleTestNames.get(table.owner.actualRow(row)));
    }
}
