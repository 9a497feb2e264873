/*
 * Tree table for the IP status view that picks a cell renderer and editor for each column and
 * passes right-clicks to its owning IPStatusTablePanel. Column identity comes from
 * IpStatusTableModel.Column.fromIndex, which also takes the project's read-only state, so the same
 * index can resolve to a different column in a read-only project. Renderers and editors are
 * created anew on every call. The hyperlink-style ones are inner classes of the panel, so they
 * share its popup fields and selection. Until the panel has a source window and the view has a
 * project, the superclass defaults are used.
 */
package ui.views.ipstatus;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableCellRenderer;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.IpComponent;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.utils.table.FilterableTreeTable;

/**
 * The Ip Status table which can be sorted and cell rendered more according to its data type
 */

class IPStatusTable extends FilterableTreeTable
{
    /**
     * Owning panel; every renderer, editor, tooltip and right-click path here reads its table3,
     * source or projectView.
     */
    final IPStatusTablePanel panel;
    IPStatusTable(IPStatusTablePanel panel, Resource2 r)
    {
        super(r);
        this.panel = panel;
    }

    @Override
    protected void onRightClick(MouseEvent e)
    {
        // The panel builds the context menu, since its own popup support is switched off.
        panel.onRowPressed(e);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        // Without a source window or a project there is no read-only flag to resolve columns with,
        // so the plain renderer is returned.
        if (panel.source == null || panel.projectView.getProject() == null) {
            return super.createCellRenderer();
        }
        TableCellRenderer renderer;
        // The view column is translated before it is resolved to a Column constant; the raw column
        // is still used below for the expandable-column test.
        int actualColumn = SelectableTablePanel.toViewRow(this, column);
        TableModelWrapperUtils.getActualRowAt(panel.table3.getModel(), panel.table3.convertRowIndexToModel(row), panel.table3.getTreeModel());
        IpStatusTableModel.Column col = IpStatusTableModel.Column.fromIndex(actualColumn, panel.projectView.getProject().isReadOnly());
        switch (col) {
            case INST_NAME:
                // Instance-name cell: hierarchical and sub-core IPs show the full name, other IPs
                // the instance name. Name-only rows (no IpComponent) show the row name plus their
                // child count, e.g. a row with 3 children reads "name (3)" with the parenthesis
                // styled gray.
                renderer = new SelectableTablePanel.BaseCellRenderer(panel)
                {
                    @Override
                    public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int rowView, int columnView)
                    {
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowView, columnView);
                        if (value instanceof UpgradeRow) {
                            IpComponent ip = ((UpgradeRow)value).getItem();
                            if (ip != null) {
                                if (ip.isHierarchical() || ip.isSubCore()) {
                                    setText(ip.getFullName());
                                } else {
                                    setText(ip.getInstanceName());
                                }
                            } else {
                                setText(((UpgradeRow)value).getName());
                            }
                            setIcon(((UpgradeRow)value).getIcon());
                            if (ip == null) {
                                // show the number of children
                                int count = ((UpgradeRow) value).getChildrenCount();
                                setText(String.format("%s (%s)", getText(), count));
                                ComponentUtils.addGrayParenStyle(this);
                            }
                        }
                        return this;
                    }
                };
                break;
            case RECOMMENDATION:
                renderer = panel.new RecommendationRenderer();
                break;

            case STATUS:
                renderer = panel.new StatusRenderer();
                break;

            case CHANGE_LOG:
                renderer = panel.new ChangeLogRenderer();
                break;
            case TARGET_LIC:
                // Returned directly, so this renderer is never wrapped in the tree renderer, even
                // when it sits in the expandable column.
                return panel.new TargetLicenseRenderer();
            case UPGRADE_CHECKBOX:
                // The checkbox is drawn disabled wherever the cell isn't editable, so rows the
                // model won't let users toggle look greyed out.
                renderer = new BooleanCheckBoxCellRenderer() {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        setEnabled(isCellEditable(row, column));
                        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    }
                };
                break;
            default:
                renderer = new SelectableTablePanel.BaseCellRenderer(panel);
                break;
        }
        // In the expandable column the chosen renderer is wrapped in the tree renderer, which
        // draws the expand handles and indentation and delegates the cell content to it.
        if (column == getExpandableColumnViewIndex()) {
            TableCellRenderer r = createCellRenderer();
            ((TreeTableCellRenderer) r).setActualCellRenderer(renderer);
            return r;
        }
        return renderer;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Same guard as getCellRenderer: no source or project means the default column editor.
        if (panel.source == null || panel.projectView.getProject() == null) {
            return super.createColumnEditor(column);
        }
        TableCellEditor renderer;
        // Reads and writes go through panel.table3. A null cell counts as unchecked, and commit
        // stores the new Boolean back at the same row and column.
        BooleanCellEditor checkBoxEditor = new BooleanCellEditor() {
            @Override
            protected boolean isCheckedAt(int row, int column) {
                return panel.table3.getValueAt(row, column) != null ? (Boolean)panel.table3.getValueAt(row, column) : false;
            }
            @Override
            protected void commit(int row, int column, boolean check) {
                panel.table3.setValueAt(check, row, column);
            }
        };
        IpStatusTableModel.Column col = IpStatusTableModel.Column.fromIndex(SelectableTablePanel.toViewRow(this, column), panel.projectView.getProject().isReadOnly());
        switch (col) {
            case RECOMMENDATION:
                // The hyperlink renderers are also returned as editors, so their buttons can be
                // clicked inside the cell.
                renderer = panel.new RecommendationRenderer();
                break;
            case STATUS:
                renderer = panel.new StatusRenderer();
                break;
            case CHANGE_LOG:
                renderer = panel.new ChangeLogRenderer();
                break;
            case TARGET_LIC:
                return panel.new TargetLicenseRenderer();
            case UPGRADE_CHECKBOX:
                renderer = checkBoxEditor;
                break;
            // Columns without a special editor fall back to the superclass's column editor.
            default:
                return super.createColumnEditor(column);
        }
        return renderer;
    }
    @Override
    public String getToolTipText(MouseEvent event) {
        // The view column under the pointer is mapped to its model index through panel.table3's
        // column model before it is compared with UPGRADE_CHECKBOX.
        int columnIndex = columnAtPoint(event.getPoint());
        int modelcolumn = panel.table3.getColumnModel().getColumn(columnIndex).getModelIndex();

        int rowView = rowAtPoint(event.getPoint());
        Row row = panel.table3.getRowAt(rowView);
        if (row instanceof UpgradeRow) {
            IpComponent component = ((UpgradeRow)row).getItem();
            // The special text applies only to a checked checkbox on an IP row whose component is
            // dependent. A mandatory upgrade says it can't be opted out, a component that is not
            // fully generated gives that reason, and otherwise the default tooltip is used.
            if (component != null && modelcolumn == IpStatusTableModel.Column.UPGRADE_CHECKBOX.index()) {
                Object value = ((UpgradeRow)row).getRawValue(IpStatusTableModel.Column.UPGRADE_CHECKBOX.index());
                if (value instanceof Boolean && ((Boolean) value)) {
                    if (component.isDependent()) {
                        return component.isUpgradeMandatory() ? "IP cannot be opted out of upgrade"
                                : !component.isFullyGenerated() ? "IP cannot be opted out of upgrade because its not fully generated"
                                : super.getToolTipText(event);
                    }
                }
            }
        }

        return super.getToolTipText(event);
    }

}
