/*
 * Spreadsheet export dialog whose export step hands off to the tracker that owns the action and
 * then opens the written file.
 */
package ui.frmwork.tracker;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.io.File;

import javax.swing.SwingUtilities;

import ui.dlg.base.SpreadsheetExportDialog;
import ui.utils.ToolUtils;

class ExportDialog extends SpreadsheetExportDialog
{
    final ExportAction action;

    ExportDialog(ExportAction action, Component c, SortableTable table, File defaultDirectory, boolean launchOnFinish)
    {
        super(c, table, defaultDirectory, launchOnFinish);

        this.action = action;
    }

    public void exportToExcel(final String filename)
    {
        SwingUtilities.invokeLater(() ->
        {
            // Both steps run in one task on the event thread, so the file is opened only after
            // exportSpreadsheet returns.
            action.owner.exportSpreadsheet(new File(filename));

            ToolUtils.openFile(filename);
        });
    }
}
