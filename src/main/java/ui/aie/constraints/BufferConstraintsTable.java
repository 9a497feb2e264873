/*
 * Shows the buffers of one constraint node as a five-column sortable table inside a configurable
 * dialog. The constructor takes the node's buffer list once, and the private table model reads
 * that list live by row index, so row count and cell values follow the list. The table factory
 * installs per-column renderers, getObjectAt hands the same buffers to the selection framework,
 * and the right-click menu can open the constraint's source file at its recorded line.
 */
package ui.aie.constraints;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.aie.buffer.Buffer;
import ui.aie.buffer.ConstraintNode;
import ui.c.j.e.dialog.ConfigurableDialog;
import ui.data.SelectableObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.report.actions.ReportActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.FilterableTable2;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class BufferConstraintsTable extends ConfigurableDialog {
    /**
     * Column indices shared by the model and the renderers; COL_COUNT is the number of columns, so
     * the indices run from 0 to 4.
     */
    private static final int COL_NAME = 0;
    private static final int COL_COLUMN = 1;
    private static final int COL_ROW = 2;
    private static final int COL_BANK = 3;
    private static final int COL_OFFSETS = 4;
    private static final int COL_COUNT = 5;

    private ConstraintsTableModel model;
    private ConstraintsPane reportContext;
    private ConstraintNode constraintSource;
    /**
     * Held by reference from constraintSource; the model and getObjectAt index into it directly,
     * so a row number is a position in this list.
     */
    private ArrayList<Buffer> constraints;

    /**
     * @wbp.parser.constructor
     */
    BufferConstraintsTable(ConstraintsPane reportContext, ConstraintNode constraintSource) {
        super(Messages.AieBufferConstraintTable_BUFFER_CONSTRAINTS_TABLE);
        this.reportContext = reportContext;
        this.constraintSource = constraintSource;
        constraints = constraintSource.getConstraints();
        model = new ConstraintsTableModel();
        setModel(model);
        getTable2().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Rows are loaded only when the report root is not source-flagged; otherwise the table
        // starts without a reload.
        if (!reportContext.getRoot().isSourceFlagged()) {
            reloadRows();
        }
    }

    @Override
    protected void init7(boolean multi, boolean searchable) {
        // The arguments are ignored: the base setup always runs with multi-selection and search
        // enabled.
        super.init7(true, true);
        scrollPane.setBorder(ComponentUtils.createColoredBorder(1,1,1,1,ThemeColors.getBorderColor()));
        scrollPane.setPreferredSize(new Dimension(100, 100));
        setPreferredWidth(100);
    }

    public int getPreferredTableWidth() {
        int totalWidth = 0;
        // Sums the preferred widths of the five columns; if they add up to zero, 150 is returned
        // instead, e.g. widths 0,0,0,0,0 give 150.
        for (int i = 0; i < 5; i++) {
            totalWidth += table2.getColumnAt(i).getPreferredWidth();
        }
        return totalWidth > 0 ? totalWidth : 150;
    }

    @Override
    public Icon getIcon3(SelectableObject object) {
        return Icons.AIE_BUFFER.getIcon();
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public TableCellRenderer createColumnRenderer(int index) {
                // The offsets column, which holds hex text, is drawn in a monospaced font so the
                // digits line up.
                if (index == COL_OFFSETS) {
                    return new SelectableTablePanel.BaseCellRenderer(BufferConstraintsTable.this) {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            setFont(ComponentUtils.getMonospacedFont());
                            return this;
                        }
                    };
                }
                // Every other column uses the base renderer, which treats only the name column as
                // the icon column, so getIcon3's buffer icon appears there.
                return new SelectableTablePanel.BaseCellRenderer(BufferConstraintsTable.this) {
                    @Override
                    protected boolean isIconColumn(int col) {
                        return col == COL_NAME;
                    }
                };
            }
        };
        table2.setRowSelectionAllowed(true);
        return table2;
    }

    private class ConstraintsTableModel extends AbstractTableModel {
        ConstraintsTableModel() {
        }

        public void setData(Iterator iter) {
        }

        @Override
        public int getRowCount() {
            return constraints.size();
        }

        @Override
        public int getColumnCount() {
            return COL_COUNT;
        }

        @Override
        public String getColumnName(int index) {
            switch (index) {
            case COL_COLUMN:
                return "Column";
            case COL_BANK:
                return "Bank";
            case COL_NAME:
                return "Name";
            case COL_ROW:
                return "Row";
            case COL_OFFSETS:
                return "Offsets";
            }
            return "unknown";
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Each cell is read from the buffer at that list position; a column outside 0 to 4
            // falls through to the error text.
            Buffer buf = constraints.get(row);
            switch (col) {
            case COL_COLUMN:
                return buf.getStart();
            case COL_BANK:
                return buf.getBank();
            case COL_NAME:
                return buf.getName();
            case COL_ROW:
                return buf.getEnd();
            case COL_OFFSETS:
                // The offset is shown as uppercase hex with a 0x prefix, e.g. offset 255 gives
                // "0xFF".
                return "0x" + Integer.toString(buf.getOffset(), 16).toUpperCase();
            }
            return "<Error>";
        }

        /**
         * Only Column and Row report Integer, so they sort numerically; all others, Offsets
         * included, sort as strings.
         */
        @SuppressWarnings("rawtypes")
        @Override
        public Class getColumnClass(int col) {
            switch (col) {
            case COL_COLUMN:
                return Integer.class;
            case COL_ROW:
                return Integer.class;
            }
            return String.class;
        }
    }

    @Override
    public void doRemove(Iterator iter) {
        model.setData(iter);
    }

    @Override
    public SelectableObject getObjectAt(int row) {
        return constraints.get(row);
    }

    /**
     * Prepare the right-click menu.
     */
    @Override
    protected void populateMenu(JPopupMenu popup) {
        // The menu item is added only when the node has a filter folder whose file name has text.
        if (constraintSource.getFilterFolder() != null && StringUtils2.hasText(constraintSource.getFilterFolder().getFile())) {
            ResourceMenuItem mItem = new ResourceMenuItem("Goto Constraint Source", (Resource2) null);
            mItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The file is resolved through the design at click time, then a report tab
                    // opens at the folder's recorded line.
                    File source = reportContext.getDesign().findInputFile(constraintSource.getFilterFolder().getFile());
                    ReportActions.createReportTab(BufferConstraintsTable.this, source, constraintSource.getFilterFolder().getLine());
                }
            });
            popup.add(mItem);
        }
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }
}
