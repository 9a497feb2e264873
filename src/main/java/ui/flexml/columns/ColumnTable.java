/*
 * Swing tree table for the column-visibility panel, whose column identifiers are dot-separated
 * group paths. In nested-header mode it reorders the owner's ColumnInfo list so that columns
 * sharing a prefix sit together, and it fires a structure change when the order moved. After each
 * column rebuild it rewrites the headers and has the GroupedTableHeader rebuild its groups,
 * keeping column widths through the table's width keeper. The header it creates asks
 * headerTextIfTruncated for tooltips: first a column description, then the full path of a grouped
 * column, then the name when it does not fit.
 */
package ui.flexml.columns;

import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.flexml.columns.ColumnVisibilityTable.ColumnInfo;
import ui.flexml.columns.ColumnVisibilityTable.GroupHeaderRenderer;
import ui.flexml.columns.ColumnVisibilityTable.GroupedTableHeader;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;

/**
 * Table with nested column headers that provides header tooltips for
 * described, grouped or truncated columns.
 */
class ColumnTable extends FilterableTreeTable {

    /**
     * Owning panel; its treeModel supplies the ColumnInfo list for grouping and the column
     * descriptions for tooltips.
     */
    final ColumnVisibilityTable owner;

    /**
     * @param owner the parent
     * @param resource the UI resource
     */
    ColumnTable(ColumnVisibilityTable owner, Resource2 resource) {
        super(resource);
        this.owner = owner;
    }

    @Override
    public String getLabel() {
        return "FLEXML_LAYER_COL";
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
        // After the superclass adds the column, nested mode regroups the ColumnInfo list and
        // rewrites the new header.
        if (isNestedTableHeader()) {
            regroupColumns();
            updateHeaderValues();
        }
    }

    @Override
    public void setNestedTableHeader(boolean nested) {
        super.setNestedTableHeader(nested);
        // Rewrites every header for the new mode, e.g. a.x shows as x when nested and as a.x when
        // flat.
        updateHeaderValues();
    }

    @Override
    public void createDefaultColumnsFromModel() {
        // reorder columns so that grouping works
        if (isNestedTableHeader()) {
            regroupColumns();
        }
        // keep the column widths while the columns are rebuilt
        TableColumnWidthKeeper keeper = getTableColumnWidthKeeper();
        Object oldValue = null;
        if (keeper != null) {
            oldValue = keeper.saveTableColumnWidth(this);
        }
        // The keeper is detached while the superclass rebuilds the columns and reattached
        // afterwards, so the widths saved above are the ones reapplied; oldValue stays null when
        // no keeper is set, which skips the restore.
        setTableColumnWidthKeeper(null);
        super.createDefaultColumnsFromModel();
        setTableColumnWidthKeeper(keeper);
        if (oldValue != null) {
            keeper.restoreTableColumnWidth(this, oldValue);
        }
        // The rebuilt columns have their headers rewritten for the current mode.
        updateHeaderValues();
        // In nested mode the header rebuilds its column groups from the new identifiers; the cast
        // holds for the ColumnTableHeader that createDefaultTableHeader builds in that mode.
        if (isNestedTableHeader()) {
            ((GroupedTableHeader) getTableHeader()).tableModelChanged(this);
        }
    }

    /**
     * Groups the columns so that the nested headers show properly.
     */
    private void regroupColumns() {
        // A structure change is fired on the unwrapped ColumnModel only when sortByGroup moved an
        // entry, so an already grouped list causes no rebuild.
        if (sortByGroup(getGroupInfos())) {
            getActualTableModel().fireTableStructureChanged();
        }
    }

    private ColumnModel getActualTableModel() {
        // Unwraps any table model wrappers around getModel() to reach the ColumnModel.
        return (ColumnModel) TableModelWrapperUtils.getActualTableModel(getModel(), ColumnModel.class);
    }

    private ArrayList<ColumnInfo> getGroupInfos() {
        // When treeModel is not a ColumnModel an empty list is returned, so regrouping does
        // nothing.
        return owner.treeModel instanceof ColumnModel ?
                ((ColumnModel) owner.treeModel).getColumns() : new ArrayList<ColumnInfo>();
    }

    private String groupPrefix(int columnNum, String id) {
        // Locates a period through StringUtils2.indexOfChar with columnNum and returns the text
        // before it, or null when none is found.
        int nthPeriod = StringUtils2.indexOfChar(id, '.', columnNum);
        return nthPeriod != -1 ? id.substring(0, nthPeriod) : null;
    }

    /**
     * Sorts the list in place: for each entry and each of its group prefixes, later entries
     * sharing that prefix move to sit directly after it, keeping their relative order. With prefix
     * a, [a.x, b, a.y] becomes [a.x, a.y, b]: finalIndex starts at 0, and a.y at k=2 gets newIndex
     * 1 and is moved there.
     */
    private boolean sortByGroup(List<ColumnInfo> groupInfos) {
        boolean changed = false;
        for (int i = 0; i < groupInfos.size(); i++) {
            String id = groupInfos.get(i).getName();
            // A name without a period has one segment and is never regrouped.
            int columnNum = id.split("\\.").length;
            if (columnNum > 1) {
                // the last part of the name is the column itself, so only the
                // group prefixes are checked
                for (int j = 0; j < columnNum - 1; j++) {
                    String prefix = groupPrefix(j + 1, id);
                    int finalIndex = i;
                    for (int k = i+1; k < groupInfos.size(); k++) {

                        if (groupInfos.get(k).getName().startsWith(prefix + ".")) {
                            int newIndex = ++finalIndex;
                            // An entry already in place only advances finalIndex, so no move and
                            // no change are recorded.
                            if (newIndex != k) {
                                groupInfos.add(newIndex, groupInfos.remove(k));
                                if (!changed) {
                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return changed;
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        if (isNestedTableHeader()) {
            // use the grouped header with its own renderer
            JTableHeader header = new ColumnTableHeader(this, this);
            // The grouped renderer wraps the header's own default renderer to keep its look.
            header.setDefaultRenderer(new GroupHeaderRenderer(header.getDefaultRenderer()));
            return header;
        }
        return super.createDefaultTableHeader();
    }

    private void updateHeaderValues() {
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            String header = column.getHeaderValue().toString();
            boolean hierarchically = header.indexOf('.') != -1;
            // Only headers in the wrong form for the current mode are rewritten, so repeated calls
            // leave headers unchanged.
            if (hierarchically == isNestedTableHeader()) {
                String id = column.getIdentifier().toString();
                if (hierarchically) {
                    header = id.substring(id.lastIndexOf('.') + 1);
                } else {
                    header = id;
                }
                column.setHeaderValue(header);
            }
        }
    }

    final String headerTextIfTruncated(MouseEvent event) {
        String tooltip = null;
        TableColumn column = null;
        // getColumnIndexAtX yields -1 outside any column, so the method returns null and
        // ColumnTableHeader falls back to the default tooltip.
        int columnIndex = getColumnModel().getColumnIndexAtX(event.getX());
        if (columnIndex >= 0) {
            column = getColumnModel().getColumn(columnIndex);
        }
        if (column != null) {
            String id = column.getIdentifier().toString();
            assert id != null;
            // check for description
            String description = ((ColumnModel)owner.treeModel).getColumnTooltip(column.getModelIndex());
            if (StringUtils2.hasText(description)) {
                return description;
            }
            else if (getTableHeader() instanceof NestedTableHeader && id.indexOf('.') != -1) {
                tooltip = id;
            }
            else {
                // check not truncated
                Font font = getTableHeader().getFont();
                // The identifier's pixel width in the header font is compared with the column
                // width less the renderer's left and right insets; a 90-pixel name in a 100-pixel
                // column with 6-pixel insets has 88 visible pixels, so the name becomes the
                // tooltip.
                int requiredWidth = SwingUtilities.computeStringWidth(
                        getTableHeader().getFontMetrics(font), id);
                int visibleWidth = column.getWidth();
                TableCellRenderer headerRenderer = column.getHeaderRenderer();
                if (headerRenderer == null) {
                    headerRenderer = getTableHeader().getDefaultRenderer();
                }
                // The renderer component is requested only to read its insets.
                Component c = headerRenderer.getTableCellRendererComponent(this,
                        id, true, true, -1, columnIndex);
                if (c instanceof JComponent) {
                    Insets insets = ((JComponent) c).getInsets();
                    visibleWidth -= (insets.right + insets.left);
                }
                if (visibleWidth < requiredWidth) {
                    tooltip = id;
                }
            }
        }
        return tooltip;
    }
}
