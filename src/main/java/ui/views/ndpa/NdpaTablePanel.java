/*
 * Shows an NDPA protobuf table inside a dashboard gadget. update rebuilds the panel's content: it
 * loads the current widget content from NdpaWidgetHolder into a RowTableModel and shows the table
 * in a scroll pane, or shows an unavailable panel when there are fewer than two columns.
 * RowTableModel keeps cells as strings and converts them to String, Integer or Double by each
 * column's declared type. Every cell is drawn by DecimalCellRenderer, which formats doubles to
 * three decimals and paints negatives red, and a right-click opens a popup for spreadsheet export.
 */
package ui.views.ndpa;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.RolloverTableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.dlg.base.SpreadsheetExportDialog;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.views.ndpa.NdpaDashboard.ReportType;
import ui.views.ndpa.protobuf.NDPA;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;

/**
 * A gadget panel that shows an NDPA table.
 */
public class NdpaTablePanel extends NdpaBasePanel {
    private JScrollPane scrollPane;
    private FilterableTable2 table;
    private RowTableModel tableModel;
    private ColumnIndexSet hiddenColumns;

    public NdpaTablePanel(NdpaDashboardView parentView, 
            String title, 
            ReportType type){
        super(parentView, title, type);

        String tableName = "NDPA Dashboard Table";
        // Every cell, whatever its column type, gets a new DecimalCellRenderer; because each call
        // builds a fresh instance, a red foreground set for one negative value never carries over
        // to another cell.
        table = new FilterableTable2(PAResource2.NDPADashboardTablePanel_NDPA_DASHBOARD_TABLE) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                TableCellRenderer renderer = new DecimalCellRenderer();
                return renderer;
            }
        };

        // popup menus only on right click
        MouseAdapter adapter = new MouseAdapter () {
            @Override
            public void mouseMoved(MouseEvent e) {
            }

            // Both press and release are checked because which one is the popup trigger differs by
            // platform; the right-button test keeps other buttons from opening the menu.
            @Override
            public void mousePressed (MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (e.isPopupTrigger()) {
                        ComponentUtils.showPopupAtEvent(buildPopupMenu(), e);
                    }
                }
            }

            @Override
            public void mouseReleased (MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (e.isPopupTrigger()) {
                        ComponentUtils.showPopupAtEvent(buildPopupMenu(), e);
                    }
                }
            }
        };

        table.addMouseListener(adapter);
        table.addMouseMotionListener(adapter);
        table.setSortable(true);
        RolloverTableUtils.install(table);
        update();
    }


    /**
     * A new menu is built on each right-click; its only item opens a spreadsheet export dialog for
     * this table over the project's window.
     */
    private JPopupMenu buildPopupMenu() {
        JPopupMenu popup = new ResourcePopupMenu();

        // export to spreadsheet
        Descriptions.description = "Export the current table to a spreadsheet";
        ResourceMenuItem reportExportItem 
        = new ResourceMenuItem("Export to Spreadsheet...", 
                PAResource2.NDPADashboardTablePanel_EXPORT_TO_SPREADSHEET);
        reportExportItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new SpreadsheetExportDialog(getProject().getWindow(), table).showCentered();
            }    
        });
        popup.add(reportExportItem);
        return popup;
    }


    @Override
    protected void update(){
        // Removes whatever the previous update added, the table's scroll pane or the unavailable
        // panel, so repeated updates do not stack components.
        removeAll();
        // If the widget content is not an NDPA_Table, loadTable returns without touching the
        // model, so the check below sees the model the table already had.
        loadTable();
        hiddenColumns= new ColumnIndexSet();
        // hiddenColumns is always empty here, so this reduces to having at least two columns: 3
        // columns gives 2 > 0 and shows the table, while 1 column gives 0 > 0 and shows the
        // unavailable panel.
        if (table.getModel().getColumnCount()-1 > hiddenColumns.size()) {


            scrollPane = new JScrollPane(table);
            scrollPane.setAutoscrolls(true);
            scrollPane.setBorder(null);
            scrollPane.addMouseWheelListener(new ScrollWheelForwarder(scrollPane));

            // Preferred height is table plus header plus 30 pixels, for example 160 + 20 + 30 =
            // 210, with the width taken from the scroll pane.
            int tableHeight = table.getPreferredSize().height;
            tableHeight += table.getTableHeader().getPreferredSize().height;
            tableHeight += 30;


            add(scrollPane, BorderLayout.CENTER);
            setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, tableHeight));
            table.autoResizeColumns();

        } else {
            // The fallback uses the dashboard theme color as its background and a fixed 300 by 60
            // preferred size passed through scaledCopy.
            JPanel unavailablePanel = createUnavailablePanel();
            unavailablePanel.setOpaque(true);
            unavailablePanel.setBackground(NdpaDashboard.getThemeColor());
            ScrollPane div = new ScrollPane(new OverlayPanel(unavailablePanel));
            div.setBorder(new PaddingBorder(1, 0,0,0));
            div.setBackground(NdpaDashboard.getThemeColor());
            div.addMouseWheelListener(new ScrollWheelForwarder(div));
            add(div, BorderLayout.CENTER);
            setPreferredSize(ComponentUtils.scaledCopy(new Dimension(300, 60)));
        }

    }

    /**
     * Copies the headers, column types and the string cells of each row out of the protobuf table
     * into a new RowTableModel; the local named table shadows the field, so this.table is the
     * Swing table.
     */
    private void loadTable(){
        Object content = NdpaWidgetHolder.getWidgetContent();
        if (!(content instanceof NDPA.NDPA_Table)) {
            return;
        }
        NDPA.NDPA_Table table = (NDPA.NDPA_Table) content;
        String tableTitle = table.getTableTitle();
        ArrayList<String> columnNames = new ArrayList<String>();
        for (String ch : table.getColumnHeadersList()) {
            columnNames.add(ch);
        }
        List<NDPA.NDPA_Table.Column_Type> columnTypes = table.getColumnTypesList();
        ArrayList<TableRow> rows = new ArrayList<TableRow>();
        for (NDPA.NDPA_Table_Row row : table.getTableRowsList()) {
            ArrayList<Object> cells = new ArrayList<Object>();
            for (String c : row.getColumnValuesList()) {
                cells.add(c);
            }
            rows.add(new TableRow(cells));
        }
        tableModel = new RowTableModel(columnNames, columnTypes, rows);
        this.table.setModel(tableModel);
    }

    private class TableRow{
        ArrayList<Object> values;

        TableRow(ArrayList<Object> values){
            this.values = values;
        }

        /**
         * Returns an empty string for a missing cell, so a row shorter than the header list shows
         * blanks, and in INT or DOUBLE columns that blank reads as null.
         */
        public Object getValueAt(int column) {
            if (values != null && column >= 0 && column < values.size()) {
                return values.get(column);
            } else {
                return "";
            }
        }

        public Icons getReportType() {
            return Icons.REPORT_GENERATED;
        }
    }

    /**
     * Holds cells as strings and converts them on each read by the column's declared type;
     * columnTypes needs an entry for every column index the table asks for.
     */
    private class RowTableModel extends AbstractTableModel implements ColumnDraggableSupport {
        private ArrayList<String> columnNames;
        private ArrayList<TableRow> rows;
        private List<NDPA.NDPA_Table.Column_Type> columnTypes;

        public RowTableModel(ArrayList<String> columnNames, 
                List<NDPA.NDPA_Table.Column_Type> columnTypes, 
                ArrayList<TableRow> rows) {
            this.columnNames = columnNames;
            this.rows = rows;
            this.columnTypes = columnTypes;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.size();
        }

        @Override
        public String getColumnName(int column) {
            if (columnNames != null && column >= 0 && column < columnNames.size()) {
                return columnNames.get(column);
            } else {
                return "";
            }
        }
        
        @Override
        public Class<?> getColumnClass(int column){
        	// Any other type falls back to the AbstractTableModel default, Object.
        	switch(columnTypes.get(column)){
        	case STRING: return String.class;
        	case INT: return Integer.class;
        	case DOUBLE: return Double.class;
        	default: return super.getColumnClass(column);
        	}
        }

        @Override
        public Object getValueAt(int row, int column) {
        	// Values are parsed on every call. An INT or DOUBLE cell that is empty yields null; one
        	// that is not a number throws NumberFormatException.
        	switch(columnTypes.get(column)){
        	case STRING: return rows.get(row).getValueAt(column).toString();
        	case INT: return isBlank(row, column) ? null : Integer.valueOf(rows.get(row).getValueAt(column).toString());
        	case DOUBLE: return isBlank(row, column) ? null : Double.valueOf(rows.get(row).getValueAt(column).toString());
        	default: return rows.get(row).getValueAt(column);
        	}
        }

        /**
         * Cells holding only whitespace also count as blank, so "  " in a numeric column reads as
         * null.
         */
        private boolean isBlank(int row, int column) {
            return rows.get(row).getValueAt(column).toString().trim().isEmpty();
        }

        @Override
        public boolean isColumnDraggable(int column) {
            return false;
        }
    }
    
    
    // Renders values with three decimals and negative values in red
    class DecimalCellRenderer extends ui.utils.i.i.render.NumberCellRenderer2 {
        public DecimalCellRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            this.setHorizontalAlignment(RIGHT);
            customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
            return this;
        }

        @Override
        protected void customizeStyledLabel(JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            super.customizeStyledLabel(aTable, value, isSelected, hasFocus, row, column);
            // "%.3f" accepts only floating-point values here, so String and Integer cells throw
            // and are caught, keeping the text the superclass set. For a Double, 0.0004 shows
            // "<0.001" in column 2 but "0.000" in column 0, 0.0 shows "0", and -1.5 shows "-1.500"
            // in red.
            try {
                String valString = String.format("%.3f", value);
                double valNum = Double.valueOf(value.toString());
                if (column > 0 && valNum > 0 && valNum < 0.001) { // <0.001 is not applied to the first column
                    valString = "<0.001";
                } else if (valNum == 0) {
                    valString = "0";
                } else if (valNum < 0) {
                    this.setForeground(Color.RED);
                }
                setText(valString);
            } catch (Exception x) {
            }
        }
    }

    /**
     * Draws the report icon alongside whatever the number renderer produced for the cell.
     */
    public class ReportIconRenderer extends ui.utils.i.i.render.NumberCellRenderer2 {
        public ReportIconRenderer() {
        }
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            //add icon
            setIcon(Icons.REPORT_GENERATED.getIcon());
            return this;
        }

    }


}
