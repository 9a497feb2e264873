package ui.dlg.base;

/**
 * Writes a table to a spreadsheet file.
 */
public class SpreadsheetExportTask {
}
