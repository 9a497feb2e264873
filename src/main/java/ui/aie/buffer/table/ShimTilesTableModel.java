/*
 * Backs ColorTree with a filterable tree table. Hyperlink columns get CellRenderer as renderer and
 * editor, while other columns get ShimTilesCellRenderer and a string editor. It supports a nested
 * header whose grouped columns carry dotted parent.child names. Header titles are re-applied when
 * columns are added, recreated or the header mode switches, so each header shows the right part of
 * its identifier.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.grid.TableColumnWidthKeeper;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.table.header.GroupHeaderCellRenderer;
import ui.table.header.GroupedTableHeader;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

class ShimTilesTableModel extends FilterableTreeTable {
    final ColorTree colorTree;

    ShimTilesTableModel(ColorTree owner, Resource2 source2) {
        super(source2);
        colorTree = owner;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public TableCellRenderer createColumnRenderer(int column) {
        // A new renderer is made per column, because CellRenderer keeps per-cell link targets.
        if (colorTree.isEditableColumn(column))
            return colorTree.new CellRenderer();
        else
            return new ShimTilesCellRenderer(this, colorTree);
    }

    @Override
    public TableCellEditor createColumnEditor(int column) {
        if (colorTree.isEditableColumn(column))
            return colorTree.new CellRenderer();
        return new StringCellEditor();
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
        // A new column gets its title trimmed only when the nested header is on.
        if (isNestedTableHeader())
            applyHeaderTitles();
    }

    @Override
    public void setNestedTableHeader(boolean b) {
        super.setNestedTableHeader(b);
        applyHeaderTitles();
    }

    @Override
    public void createDefaultColumnsFromModel() {
        // The width keeper is set aside while the base class recreates columns and put back
        // afterwards.
        TableColumnWidthKeeper keeper = getTableColumnWidthKeeper();
        setTableColumnWidthKeeper(null);
        super.createDefaultColumnsFromModel();
        setTableColumnWidthKeeper(keeper);
        applyHeaderTitles();
        // The grouped header is told about the new columns so its parent groups match them.
        if (isNestedTableHeader())
            ((GroupedTableHeader) getTableHeader()).tableModelChanged(this);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        // Nested mode uses a grouped header whose renderer wraps the default one; otherwise the
        // plain header is used.
        if (isNestedTableHeader()) {
            GroupedTableHeader result = new GroupedTableHeader(this);
            result.setDefaultRenderer(new GroupHeaderCellRenderer(result.getDefaultRenderer()));
            return result;
        } else
            return super.createDefaultTableHeader();
    }

    /**
     * Trims each column's title for the current header mode. In nested mode, a column whose header
     * holds a dot, such as identifier A.B, is titled B. In flat mode, a column without a dot takes
     * its identifier as the title. Columns whose dot presence disagrees with the mode are left
     * unchanged.
     */
    private void applyHeaderTitles() {
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            boolean hasParent = column.getHeaderValue().toString().indexOf('.') != -1;
            if (hasParent != isNestedTableHeader())
                continue;
            String title = column.getIdentifier().toString();
            if (hasParent)
                title = title.substring(title.lastIndexOf('.') + 1);
            column.setHeaderValue(title);
        }
    }
}
