/*
 * A JTable used only for its header. It holds the row-header renderer and table, and it swaps in a
 * RendererTableHeader so that header can reach the renderer's label while painting.
 */
package ui.views.propertyeditor;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class RendererTable
    extends JTable
{
    final RowHeaderTable.RowHeaderRenderer rowHeaderRenderer;
    final RowHeaderTable rowHeaderTable;

    RendererTable(RowHeaderTable.RowHeaderRenderer rowHeaderRenderer, int rows, int columns, RowHeaderTable rowHeaderTable)
    {
        super(rows, columns);
        this.rowHeaderRenderer = rowHeaderRenderer;
        this.rowHeaderTable = rowHeaderTable;
    }


    @Override
    protected JTableHeader createDefaultTableHeader()
    {
        return new RendererTableHeader(this, columnModel);
    }
}
