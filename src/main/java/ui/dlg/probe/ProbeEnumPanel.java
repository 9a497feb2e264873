/*
 * Shows a probe's enumeration values as a sortable table with name, radix and value columns. A
 * button below it runs the owning window's edit-probe-enumeration command. setProbe copies the
 * probe's EnumValue list into the model's own list, sorts it, and tells both the model and the
 * filterable table to redraw. The value column uses a monospaced font when its renderer is a
 * StyledLabel.
 */
package ui.dlg.probe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.jidesoft.swing.StyledLabel;

import ui.data.chipscope.DebugProbe;
import ui.data.labtools.EnumValue;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.format.NumberFormat2;

public class ProbeEnumPanel extends JPanel {
    
    private EnumTable table;
    private EnumTableModel tableModel;
    private DebugProbe probe;
    private ProjectDesignWindow view;
    
    public ProbeEnumPanel(ProjectDesignWindow view) {
        super(new BorderLayout());
        String title = "Table";
        this.view = view;
        init();
    }
    
    protected void init() {
        // createTable assigns the table field, so it has to run before fitAllColumnWidths reads
        // that field.
        JScrollPane scrollPane = new JScrollPane(createTable());
        JTableUtils.fitAllColumnWidths(table);
        add(scrollPane, BorderLayout.CENTER);
        ResourceJButton editButton = new ResourceJButton("Edit Enumeration...", PAResource3.ProbeEnumTablePanel_EDIT_ENUMERATION);
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The command is looked up on each click, so it reflects whatever the window holds
                // at that moment. A missing or non-executable command makes the click do nothing.
                CommandHandler commandHandler = view.findCommand(CommandId.EDIT_PROBE_ENUMERATION);
                if (commandHandler != null && commandHandler.isExecutable()) {
                    commandHandler.execute();
                }
            }
        });
        JPanel boxWrapper = new JPanel(new FlowLayout());
        boxWrapper.add(editButton);
        add(boxWrapper, BorderLayout.SOUTH);
    }
    
    protected void onActivate() {
    }
    
    protected void onDeactivate() {
    }
    
    protected FilterableTable2 createTable() {
        tableModel = new EnumTableModel();
        String title = "Probe Enum Table";
        
        table = new EnumTable(tableModel, PAResource3.ProbeEnumTablePanel_TABLE) {

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Column 2 is the value column. The size-11 monospaced font is applied only when
                // the base renderer is a StyledLabel; other renderers are returned unchanged.
                TableCellRenderer renderer = super.createColumnRenderer(column);
                if (column == 2 && (renderer instanceof StyledLabel)) {
                    ((StyledLabel) renderer).setFont(LookAndFeelFonts
                        .getFontBySize(Font.MONOSPACED, 11));
                }
                return renderer;
            }
                
        };
        
        table.enableSortableWrapper();
        table.setMultiColumnSortable(true);
        return table;
    }
    
    class EnumTable extends FilterableTable2 {

        public EnumTable(TableModel tableModel, Resource2 resourceKey) {
            super(tableModel, resourceKey);
            // Header reordering is turned off, which keeps the columns in the positions the model
            // defines.
            getTableHeader().setReorderingAllowed(false);
        }
        
    }
    
    public void setProbe(DebugProbe probe) {
        // probe must be non-null because its enum list is read directly. The list is cleared first
        // so that repeated calls replace the rows instead of appending to them. Collections.sort
        // relies on EnumValue's natural ordering.
        this.probe = probe;
        tableModel.items.clear();
        for (EnumValue v : this.probe.getEnumList()) {
            tableModel.items.add(v);
        }
        Collections.sort(tableModel.items);
        refreshTable();
    }
    
    /**
     * Refresh for any changes.
     */
    private void refreshTable() {
        // The model event updates the JTable's listeners, and table.refreshTable then also
        // refreshes the FilterableTable2 itself.
        tableModel.fireTableDataChanged();
        table.refreshTable();
    }
    
    EnumTableModel getTableModel() {
        return tableModel;
    }
    
    /**
     * Rows hold the EnumValue objects returned by the probe's enum list, and setValueAt writes
     * into those objects.
     */
    static class EnumTableModel extends AbstractTableModel {
        
        private static final int COL_NAME  = 0;
        private static final int COL_RADIX     = 1;
        private static final int COL_VALUE    = 2;
        private static final int COL_OTHER    = 3;
        
        /**
         * Filled by setProbe in the outer class, which Java allows because private members of a
         * nested class are reachable from the enclosing class.
         */
        private ArrayList<EnumValue> items;
        
        private EnumTableModel() {
            items = new ArrayList<EnumValue>();
        }
        
        @Override
        public int getRowCount() {
            return items.size();
        }
        
        @Override
        public int getColumnCount() {
            // Only columns 0 to 2 (name, radix and value) are exposed to the table.
            return 3;
        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            EnumValue item = items.get(rowIndex);
            switch (columnIndex) {
                case COL_NAME:
                    return item.getDisplayName();
                case COL_RADIX:
                    // Radix is shown as its description text, the same form setValueAt parses back
                    // through Radix.fromDescription.
                    return item.getRadix().getDescription();
                case COL_VALUE:
                    return item.getValue();
            }
            // Any column outside 0 to 2 yields null.
            return null;
        }
        
        @Override
        public String getColumnName(int column) {
            switch (column) {
                case COL_NAME:
                    return "Name";
                case COL_RADIX:
                    return "Radix";
                case COL_VALUE:
                    return "Value";
            }
            return "";
        }
        
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
        
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case COL_NAME:
                case COL_VALUE:
                    return String.class;
            }
            return Object.class;
        }
        
        @Override
        public void setValueAt(Object aValue, int rowIndex,
            int columnIndex) {
            // The cast to String fails if a non-String value reaches any of the three handled
            // columns.
            EnumValue item = items.get(rowIndex);
            switch (columnIndex) {
                case COL_NAME:
                    item.setName((String) aValue);
                    break;
                case COL_RADIX:
                    item.setRadix(NumberFormat2.Radix.fromDescription((String) aValue));
                    break;
                case COL_VALUE:
                    item.setValue((String) aValue);
                    break;
                default:
                    break;
            }
            // Each write fires a full data change rather than a single-cell update, so the whole
            // table redraws.
            fireTableDataChanged();
        }
        
        public EnumValue getEnumAt(int index) {
            // Returns null for any index outside 0 to size-1, such as -1 or size, instead of
            // throwing.
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }
        
    }
    
}
