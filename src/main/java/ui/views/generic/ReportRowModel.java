package ui.views.generic;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;

/**
 * The model of a generic report table: one {@link GenericReportRow} per row, its first column the
 * row itself and the others the text of its cells. The columns are set after the rows.
 */
public class ReportRowModel extends AbstractTableModel {

    private final ProjectDesignWindow source;
    private final List<GenericReportRow> rows;
    private ColumnModel columns = new ColumnModel();

    public ReportRowModel(ProjectDesignWindow source, ArrayList<GenericReportRow> rows) {
        this.source = source;
        this.rows = rows;
    }

    public ProjectDesignWindow getSource() {
        return source;
    }

    public void setColumns(ColumnModel columns) {
        this.columns = columns;
        fireTableStructureChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return columns.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? GenericReportRow.class : columns.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row).getItem(column);
    }

    /** The design object of a row; null for a row of text only or an index out of range. */
    public SelectableObject getRowObject(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row).getObject() : null;
    }
}
