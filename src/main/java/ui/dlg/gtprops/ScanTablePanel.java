/*
 * Panel that shows a read-only table of scans, each given as a comma-separated string of
 * name=value properties. setScans throws away any earlier table and builds a new one, or leaves
 * the panel empty when the input is null or empty. The model takes its column count and headers
 * from the first row alone. Its first column shows tableTitle together with the scan label that
 * FilterSettings gives for the row index, and the other columns show one property value each.
 * hasRows and getTableRowCount report no rows when there is no table.
 */
package ui.dlg.gtprops;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.data.labtools.sio.FilterSettings;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.resources.Strings2;

public class ScanTablePanel  extends TextPanel
{
    private FilterableTable2 table = null;
    private ScanTableModel tableModel = null;
    private
    JPanel tablePanel = null;
    /**
     * Read by the model each time a name cell is drawn, so setTableTitle changes the names from
     * the next repaint on.
     */
    private String tableTitle = "";

    public ScanTablePanel()
    {
        super();
        setLayout(new BorderLayout());
    }

    public void setScans(ArrayList<String> scans)
    {
        // The earlier table is torn down before the input check, so a null or empty list leaves
        // the panel with no table and hasRows false.
        if (tablePanel != null)
        {
            tablePanel.removeAll();
            remove(tablePanel);
            tablePanel = null;
            tableModel = null;
            table = null;
        }

        if (scans == null || scans.isEmpty())
        {
            return;
        }

        tablePanel = new TextPanel(new BorderLayout());
        tableModel = new ScanTableModel(scans);
        String title = "Scans Table";
        // A new model and table are made on each call; the model keeps the scans list by
        // reference.
        table = new ScanTable(tableModel, Strings2.SioScanTablePanel_SCANS_TABLE);
        ScrollPane tableScrollPane = new ScrollPane(table);
        tableScrollPane.setBorder(ComponentUtils.createEmptyBorder());
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);
        add(tablePanel, BorderLayout.CENTER);
    }

    public boolean hasRows()
    {
        // Both queries report no rows when no table exists.
        return (table == null ? false : !table.isEmpty());
    }

    public int getTableRowCount()
    {
        return (table == null ? 0 : table.getRowCount());
    }

    public void setTableTitle(String tableTitle)
    {
        this.tableTitle = tableTitle;
    }

    private static class ScanTable extends FilterableTable2
    {
        /**
         * Non-focusable, with no column selection and a fixed column order; column widths are
         * fitted to the content once, at creation.
         */
        private ScanTable(AbstractTableModel model, Resource2 resource) {
            super(model, resource);
            setFocusable(false);
            setColumnSelectionAllowed(false);
            setupTable();
            getTableHeader().setReorderingAllowed(false);

            JTableUtils.fitAllColumnWidths(this);
        }
    }

    /**
     * Each row is a comma separated list of "name=value" properties; the first
     * column shows the scan name, the others one property value each.
     */
    private class ScanTableModel extends AbstractTableModel
    {
        protected
        ArrayList<String> rows;

        public ScanTableModel(ArrayList<String> rows_)
        {
            rows = rows_;
        }

        public void clearRows()
        {
            // Clears the list that was passed to the constructor or to setRows, not a copy of it.
            rows.clear();
            fireTableDataChanged();
        }

        public void setRows(ArrayList<String> rows_)
        {
            rows = rows_;
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            // Only the first row sets the count: "rate=10,lanes=4" gives two properties plus the
            // name column, so 3 columns. An empty model has 0.
            if (!rows.isEmpty())
            {
                ArrayList<String> props = StringUtils2.splitToList(rows.get(0), ",");
                return props.size() + 1;
            }
            return 0;
        }

        public ArrayList<String> getRows()
        {
            return rows;
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if (rows.isEmpty())
                return null;

            Object value = null;
            // Column 0 ignores the row text and joins tableTitle, " - " and the label
            // FilterSettings returns for this row index.
            if (columnIndex == 0)
            {
                value = tableTitle +" - " + FilterSettings.getScanLabel(rowIndex);
            }
            else
            {
                ArrayList<String> props = StringUtils2.splitToList(rows.get(rowIndex), ",");
                String prop = props.get(columnIndex - 1);
                // Keeps the text after the first "=", so "rate=10" shows "10"; with no "=" the
                // index is -1, the start becomes 0 and the whole property is shown.
                value = prop.substring(prop.indexOf("=") + 1, prop.length());
            }

            return value;
        }

        public String getColumnName(int column)
        {
            String columnName = null;
            if (column == 0)
            {
                columnName = "Name";
            }
            else
            {
                if (rows.isEmpty())
                    return null;
                ArrayList<String> props = StringUtils2.splitToList(rows.get(0), ",");
                String prop = props.get(column - 1);
                // Keeps the text before the first "=", so "rate=10" names the column "rate". A
                // property with no "=" has no name, so its column header is empty.
                columnName = prop.substring(0, Math.max(prop.indexOf("="), 0));
            }
            return columnName;
        }
    }
}
