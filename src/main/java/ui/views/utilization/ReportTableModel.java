/*
 * Tree table model whose column count and names come from a ColumnModel set after construction. It
 * also supplies JIDE header hints: two preferred header lines, column widths sized to fit six
 * digits, and a fixed first column that cannot be dragged.
 */
package ui.views.utilization;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.List;

import javax.swing.JLabel;

import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

public class ReportTableModel extends ExpandableTableModel implements ColumnDraggableSupport, HeaderLineWrapModel
{
    private ColumnModel columnModel;

    public ReportTableModel(List rows)
    {
        super(rows);
    }


    /**
     * The header-wrap limits return -1, while getPreferredRows asks for two header lines.
     */
    public int getMaximumRows(int i)
    {
        return -1;
    }

    public int getMinimumRows(int i)
    {
        return -1;
    }

    public int getPreferredRows(int i)
    {
        return 2;
    }

    public boolean isColumnDraggable(int columnIndex) {
        // do not allow dragging of the 'Name' column
        return (columnIndex != 0) ;
    }

    /**
     * The width is that of a label holding six digits, so it follows the current font; a new label
     * is built on each call.
     */
    public int getPreferredWidth(int i)
    {
        return new JLabel("123456").getPreferredSize().width;
    }

    public int getColumnCount()
    {
        return getMaxColumns();
    }

    /**
     * setColumnDefs must run before the table asks for columns; until then columnModel is null.
     */
    protected int getMaxColumns()
    {
        return columnModel.getColumnCount();
    }

    public void setColumnDefs(ColumnModel _columnModel){
        this.columnModel = _columnModel;
    }

    public String getColumnName(int column){
        String name = columnModel.getColumnName(column);
        return name;
    }


    public Class getColumnClass(int column)
    {
        return String.class;
    }
}
