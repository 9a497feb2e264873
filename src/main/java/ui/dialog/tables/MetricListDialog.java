package ui.dialog.tables;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.dlg.base.SimpleIteratorDialog;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PAResource2;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * Dialog listing IO banks. Every access to the model goes through findBankModel, so each method
 * has to handle a table whose actual model is not a BankModel.
 */
public class MetricListDialog extends SimpleIteratorDialog {

    public MetricListDialog(ProjectDesignWindow mgr, boolean showPi) {
        super(mgr, showPi, PAResource2.IOBankTablePanel_IO_BANK_TABLE);
        String s = "IO Bank Table";
        setModel(createModel());
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getColumnSettingsKey() {
                return "IOBANK_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                return new BaseCellRenderer(MetricListDialog.this) {
                    @Override
                    protected boolean isIconColumn(int column) {
                        return column == 0; // COL_NAME
                    }
                };
            }
        };

        return table2;
    }

    /**
     * Returns whether sorting is enabled for the column.
     * @param column the column number
     * @return true - enable sorting
     *         false - disable sorting
     */
    @Override
    public boolean isColumnSortable(int column) {
        // Sorting is on for every column only while the unwrapped table model is a BankModel, and
        // off for all columns otherwise.
        return (findBankModel() != null);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();

        if (findBankModel() != null) {
            // findBankModel is called a second time here; the null check above relies on the table
            // model not changing in between.
            findBankModel().clear();
        }
    }

    @Override
    public void doRemove(Iterator pi) {
        if (findBankModel() != null) {
            // Replaces all rows with the iterator's contents, because fill clears the list before
            // adding.
            findBankModel().setItems(pi);
        }
    }

    /**
     * Returns the bank at given index in the table.
     * @param index  row number
     * @return The bank at given index in the table.
     */
    public IOBank bankAt(int index) {
        // Returns null when there is no BankModel. The index goes to the underlying model's rows
        // as is, with no conversion here.
        return (findBankModel() != null) ? findBankModel().bankAt(index) : null;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source, getAllObjects());
        menu.add(mb.propertiesItem());
        menu.addSeparator();
        mb.addSelectionMenus(menu);
    }

    @Override
    protected String labelOf(SelectableObject selectable) {
        return ((IOBank)selectable).getInfo(true);
    }

    protected BankModel createModel() {
        return new BankTableModel();
    }

    private BankModel findBankModel() {
        // The table's own model may be wrapped by sorting or filtering layers. getActualTableModel
        // unwraps it so the instanceof test sees the model this dialog installed.
        TableModel model = TableModelWrapperUtils.getActualTableModel(getTable2().getModel());

        // Returns null rather than throwing, so callers must check for it.
        return (model instanceof BankModel) ? (BankModel)model : null;
    }

    /**
     * Gets the object at given index in the table.
     * @param index  row number
     * @return The object at given index in the table
     */
    @Override
    public SelectableObject getObjectAt(int index) {
        return bankAt(index);
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    //---------------------- Model ------------------------//

    public interface BankModel extends TableModel {
        public void setItems(Iterator pi);
        public void clear();
        public IOBank bankAt(int index);
    }

    /**
     * Rows are the IO banks in the order the iterator supplied them, with no sorting or
     * de-duplication. Out-of-range rows throw IndexOutOfBoundsException from the list.
     */
    private static class BankTableModel extends AbstractTableModel implements BankModel {

        private static final int COL_NAME  = 0;
        private static final int COL_SITES = 1;
        private static final int COL_EXTRA = 2;

        private ArrayList<IOBank> banks;

        public BankTableModel() {
            banks = new ArrayList<IOBank>();
        }

        /**
         * Sets IO banks to display in the table.
         * @param pi iterator over IO banks
         */
        public void setItems(Iterator pi) {
            fill(pi);
        }

        public void clear() {
            banks.clear();
            fireTableChanged(new TableModelEvent(this));
        }

        /**
         * Returns the bank at given index in the table.
         * @param index  row number
         * @return The bank at given index in the table
         */
        public IOBank bankAt(int index) {
            return (IOBank)rowAt(index);
        }

        // TableModel methods ============================

        /**
         * Returns the row count in the table.
         * @return the number of rows in the model
         */
        public int getRowCount() {
            return banks.size();
        }

        /**
         * Gets the column name at given index in the table.
         * @param column the column number
         * @return The column name at given index in the table.
         */
        public String getColumnName(int column) {
            switch (column) {
                case COL_NAME:  return "Name";
                case COL_SITES: return "Sites";
                default:        return " ";
            }
        }

        /**
         * Gets the class of column at given index in the table.
         * @param column the column number
         * @return The class of column at given index in the table.
         */
        public Class getColumnClass(int column) {
            switch (column) {
                // Sites is declared Integer so the table sorts and renders it as a number rather
                // than as text.
                case COL_SITES: return Integer.class;
                default:        return String.class;
            }
        }

        /**
         * Returns the column count in the table.
         * @return the number of columns in the table
         */
        public int getColumnCount() {
            // Only the Name and Sites columns are exposed.
            return 2;
        }

        /**
         * Returns the value at given row and column from the table.
         * @param row    row number
         * @param column column number
         * @return the value at given row and column from the table.
         */
        public Object getValueAt(int row, int column) {
            IOBank bank = banks.get(row);
            Object value = null;
            switch (column) {
                case COL_NAME:  value = bank.getName();                 break;
                case COL_SITES: value = bank.countSites();    break;
                case COL_EXTRA: break;
            }
            return value;
        }

        /**
         * Returns the object at given index in the table.
         * @param row    row number
         * @return The object at given index in the table
         */
        public SelectableObject rowAt(int row) {
            return (SelectableObject)banks.get(row);
        }

        /**
         * Sets IO banks to display in the table.
         * @param pi iterator over IO banks
         */
        public void fill(Iterator pi) {
            // Clearing first makes fill a full replacement. An empty iterator leaves the table
            // empty.
            banks.clear();

            while(pi.hasNext()) {
                // Every element must be an IOBank, or the cast throws ClassCastException partway
                // through, leaving the rows read so far.
                IOBank bank = (IOBank)pi.next();
                banks.add(bank);
            }

            // A TableModelEvent built with only the source tells listeners that all row data
            // changed.
            fireTableChanged(new TableModelEvent(this));
        }
    }
}
