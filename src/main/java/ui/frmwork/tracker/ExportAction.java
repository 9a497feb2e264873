/*
 * Opens the spreadsheet export dialog for the table that the owner's tabbed pane is showing. The
 * work is deferred to the event thread with invokeLater.
 */
package ui.frmwork.tracker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import ui.utils.table.FilterableTable2;

class ExportAction implements ActionListener
{
    final TestTracker owner;

    ExportAction(TestTracker owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        SwingUtilities.invokeLater(() ->
        {
            FilterableTable2 table = owner.resultsTable;

            // Tab index 0 uses resultsTable, and any later tab uses vivadoIeTable, so sdxIeTable
            // is never picked here.
            if (owner.tabbedPane.getSelectedIndex() > 0)
            {
                table = owner.vivadoIeTable;
            }

            // If the chosen table is null, no dialog opens.
            if (table == null)
            {
                return;
            }

            new ExportDialog(ExportAction.this, owner.frame, table, owner.resultsDir, false).showCentered();
        });
    }
}
