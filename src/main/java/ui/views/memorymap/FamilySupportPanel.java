/*
 * Shows and edits the families an IP supports, as a two-column table of family name and life-cycle
 * state, and keeps the current IP's stored family list in step with it. Rows come from the IP
 * through loadFamilies or setFamilies and are flattened back into the IP whenever rows are
 * removed, swapped or edited, through FamilyTableModel.setValueAt or onRemove2. A toolbar checkbox
 * and level combo switch automatic family support on or off by writing a level string to the IP.
 * While it is on, the add button stays disabled. The constructor reads the current IP, so the view
 * must already have one when the panel is built.
 */
package ui.views.memorymap;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.Component2;
import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceConnectorType;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.hacgp.ComponentProperties;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.ManagedTablePanel;
import ui.views.packager.IpPackagerView;
import ui.views.selection.FamilyPartsDialog;
import ui.views.selection.RegexFamilyDialog;

public class FamilySupportPanel extends ManagedTablePanel {
    private final IpPackagerView support;

    private static final int FAMILY_COLUMN = 0;
    private static final int LIFE_CYCLE_COLUMN = 1;
    private static final String[] COLUMN_NAMES = new String[] {"Family", "Life Cycle"};
    public static final String ALL_FAMILIES_LABEL = "All Families and Parts";

    /**
     * Holds each connector name once, in the order DeviceConnectorType.getAll returns them; the
     * static block fills it when the class loads.
     */
    public static final ArrayList<String> DEVICE_NAMES = new ArrayList<String> ();
    private ResourceMenuItem addExplicitItem;
    private ResourceMenuItem addRegexItem;
    private CheckBox autoFamilyCheckBox;

    /**
     * Each level shows displayName in the combo through toString and stores value on the IP;
     * fromName looks up the constant name, such as "LEVEL1", not either string.
     */
    private enum SupportLevel {
        LEVEL1("Level 1", "level_1"),
        LEVEL2("Level 2", "level_2"),
        LEVEL_BETA("Level Beta", "level_beta"),
        LEVEL_DISCONTINUED("Level Discontinued", "level_discontinued");

        public String displayName;
        public String value;

        public static SupportLevel fromName(String name) {
            return SupportLevel.valueOf(SupportLevel.class, name);
        }

        SupportLevel(String displayName, String value) {
            this.displayName = displayName;
            this.value = value;
        }

        @Override
        public String toString() {
            return displayName;
        }
    }
    private ResourceComboBox levelComboBox;

    static {
        for (DeviceConnectorType connector : DeviceConnectorType.getAll()) {
            if (!DEVICE_NAMES.contains(connector.name()))
                DEVICE_NAMES.add(connector.name());
        }
    }

    public void refresh() {
        updateButtonStates();
    }

    /**
     * The auto-support checkbox is null until createAutoFamilySupport runs, hence the guard. After
     * that, the add button stays disabled whenever automatic support is on.
     */
    @Override
    protected void updateButtonStates() {
        super.updateButtonStates();
        if (autoFamilyCheckBox != null)
            getAddButton().setEnabled(!autoFamilyCheckBox.isSelected());
        refreshToolBar();
    }

    /**
     * init runs before createAutoFamilySupport, and the model is set only after both, so
     * FamilyTableModel exists only from this point on.
     */
    public FamilySupportPanel(IpPackagerView supportTbd) {
        super("", PAResource.FamilySupportTable_DEVICE_SUPPORT_TABLE, false);
        this.support = supportTbd;
        init();
        createAutoFamilySupport();
        getTable().setModel(new FamilyTableModel());
        configureTable();
        String s = "Device Support Table";

        getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    private void createAutoFamilySupport() {
        autoFamilyCheckBox = new CheckBox("Automatic family support", PAResource.FamilySupportTable_AUTOMATIC_FAMILY_SUPPORT);
        // Checking writes the combo's level value to the IP; unchecking writes "level_0" and
        // enables manual adding again.
        autoFamilyCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Component2 ip = support.getCurrentIp();
                if (autoFamilyCheckBox.isSelected()) {
                    ip.setFamilySupportLevel(((SupportLevel)levelComboBox.getSelectedItem()).value);
                    levelComboBox.setEnabled(true);
                    getAddButton().setEnabled(false);
                } else {
                    ip.setFamilySupportLevel("level_0");
                    levelComboBox.setEnabled(false);
                    getAddButton().setEnabled(true);
                }
            }
        });
        levelComboBox = new ResourceComboBox(PAResource.FamilySupportTable_AUTOMATIC_FAMILY_SUPPORT);
        levelComboBox.setEnabled(false);
        // Selection changes reach the IP only while the checkbox is checked, so events from
        // filling the combo below write nothing when it is unchecked.
        levelComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (autoFamilyCheckBox.isSelected())
                    support.getCurrentIp().setFamilySupportLevel(((SupportLevel) levelComboBox.getSelectedItem()).value);
            }
        });
        for (SupportLevel level : SupportLevel.values()) {
            levelComboBox.addItem(level);
        }
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(autoFamilyCheckBox);
        panel.add(levelComboBox);
        getToolBar().add(panel);
        // Restores the UI from the IP: if the stored level equals one enum value, the checkbox is
        // checked and that level selected. An empty, "level_0" or unmatched value leaves automatic
        // support off.
        String currentLevel = support.getCurrentIp().getFamilySupportLevel();
        if (StringUtils2.isNotEmpty(currentLevel)) {
            for (SupportLevel supportLevel : SupportLevel.values()) {
                if (supportLevel.value.equals(currentLevel)) {
                    autoFamilyCheckBox.setSelected(true);
                    levelComboBox.setEnabled(true);
                    levelComboBox.setSelectedItem(supportLevel);
                    getAddButton().setEnabled(false);
                    break;
                }
            }
        }
    }

    @Override
    protected FilterableTable2 createTable()
    {
        return new FilterableTable2(getResource())
        {
            @Override
            public TableCellRenderer createColumnRenderer(int column)
            {
                // Family cells are drawn by the number renderer with a device icon added.
                if (column == FAMILY_COLUMN)
                {
                    return new NumberCellRenderer2()
                    {
                        public Component getTableCellRendererComponent(JTable table,
                                                                       Object value,
                                                                       boolean selected,
                                                                       boolean focused, int row, int col)
                        {
                            super.getTableCellRendererComponent(table, value, selected, focused, row, col);
                            setIcon(Icons.DEVICE.getIcon());
                            return this;
                        }
                    };
                }
                else
                    return super.createColumnRenderer(column);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                // The view column is mapped to the model column and then through any wrapping
                // models to the actual column, so the life-cycle editor is found even after
                // columns are dragged.
                int c = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(column));
                switch (c) {
                    case LIFE_CYCLE_COLUMN:
                        // Builds a fresh combo editor on each call, listing every IpState title in
                        // enum order.
                        PackagerEnums.IpState[] states = PackagerEnums.IpState.values();
                        ArrayList<String> stateList = new ArrayList<String>(states.length);
                        for (PackagerEnums.IpState state : states) {
                            stateList.add(state.getTitle());
                        }
                        return new ListComboBoxCellEditor(stateList.toArray());
                    default:
                        return super.getCellEditor(row, column);
                }
            }
        };
    }

    /**
     * A null IP gives an empty list, so the table is cleared rather than left stale.
     */
    public void loadFamilies()
    {
        Component2 ip = support.getCurrentIp();
        StringList sl = new StringList();
        if (ip != null)
            ip.collectFamilies(sl);
        populate(PackagerUtils.toPairList(sl).iterator());
    }

    /**
     * Both items are rebuilt on each call and stored in fields, replacing earlier instances.
     */
    @Override
    protected ArrayList<ResourceMenuItem> getAddOptions() {
        ArrayList<ResourceMenuItem> items = new ArrayList<ResourceMenuItem>();
        addExplicitItem =
                new ResourceMenuItem("Add Family Explicitly...",
                                                  PAResource.FamilySupportTable_ADD_FAMILY_EXPLICITLY);
        addExplicitItem.addActionListener(new AddExplicitAction());
        addRegexItem =
                new ResourceMenuItem("Add Family using Regular Expression...",
                                                  PAResource.FamilySupportTable_ADD_FAMILY_USING_REGULAR_EXPRESSION);
        addRegexItem.addActionListener(new AddRegexAction());
        items.add(addExplicitItem);
        items.add(addRegexItem);
        return items;
    }

    @Override
    protected boolean hasAddOptions() {
        return true;
    }

    @Override
    protected boolean hasAddAction() {
        return true;
    }

    //removing the row removes it from the ip and updates the view
    @Override
    protected void onRemove2() {
        // Splits the view rows in one pass: selected rows become model indices to delete, and all
        // others become the family list the IP keeps.
        int[] selectedRows = getTable().getSelectedRows();
        ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
        ArrayList<Integer> updatedRows = new ArrayList<Integer>();
        for (int i = 0; i < getTable().getRowCount(); i++) {
            if (CollectionUtils.contains(selectedRows, i))
                updatedRows.add(Integer.valueOf(getTable().getActualRowAt(i)));
            else
                pairs.add(getRowPair(i));
        }
        // Indices are deleted in ascending order, each shifted down by the number already removed.
        // Model rows 2 and 5 are removed as removeRow(2) and then removeRow(4).
        Collections.sort(updatedRows);
        int count = 0;
        for (int rowIndex: updatedRows)
            getFamilyTableModel().removeRow(rowIndex - count++);
        // The IP receives the kept rows in view order, which can differ from model order when the
        // table is sorted.
        ComponentProperties.setSupportedFamilies(support.getCurrentIp(), PackagerUtils.fromPairList(pairs));
        getFamilyTableModel().fireTableDataChanged();
    }

    @Override
    protected void onAdd2() {
        ArrayList<Integer> selected = toIndexList(getTable().getSelectedRows());
        if (selected.size() == -1)
            return;
        Collections.sort(selected);
        int[] newSelected = new int[selected.size()];

        int selectionIndex = 0;
        for (int selectedRow: selected) {
            if (selectedRow != 0) {
                int destRow = selectedRow-1;
                newSelected[selectionIndex++] = destRow;
                swapRows(selectedRow, destRow);
            }
        }
        getTable().selectRows(newSelected);
    }

    @Override
    protected void onEdit2() {
        ArrayList<Integer> selected = toIndexList(getTable().getSelectedRows());
        if (selected.size() == -1)
            return;
        Collections.sort(selected);
        Collections.reverse(selected);
        int[] newSelected = new int[selected.size()];

        int selectionIndex = 0;
        for (int selectedRow: selected) {
            if (selectedRow != getTable().getRowCount() - 1) {
                int destRow = selectedRow+1;
                newSelected[selectionIndex++] = destRow;
                swapRows(selectedRow, destRow);
            } else
                newSelected[selectionIndex++] = selectedRow;
        }
        getTable().selectRows(newSelected);
    }

    private ArrayList<Integer> toIndexList(int[] selected) {
        ArrayList<Integer> selectedList = new ArrayList<Integer>();
        for (int i : selected) {
            selectedList.add(i);
        }
        return selectedList;
    }

    /**
     * Takes view indices and converts them to model indices before swapping both columns. Only the
     * final write notifies, so the IP update in setValueAt runs once per swap, after both rows are
     * complete.
     */
    void swapRows(int oldRow, int newRow) {
        FamilyTableModel m = getFamilyTableModel();
        oldRow = getTable().getActualRowAt(oldRow);
        newRow = getTable().getActualRowAt(newRow);
        
        Object o0 = m.getValueAt(oldRow, 0);
        Object o1 = m.getValueAt(oldRow, 1);
        
        Object n0 = m.getValueAt(newRow, 0);
        Object n1 = m.getValueAt(newRow, 1);
        
        m.setValueSilently(n0, oldRow, 0, false);
        m.setValueSilently(o0, newRow, 0, false);
        
        m.setValueSilently(n1, oldRow, 1, false);
        m.setValueSilently(o1, newRow, 1, true);
    }

    /**
     * Keeps the last cell edit when focus is lost and enables sorting by
     * several columns.
     */
    void configureTable() {
        getTable().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        getTable().setMultiColumnSortable(true);
    }
    
    /**
     * Clears all rows first, so the table then holds exactly the iterator's pairs, and button
     * states are refreshed for the new row count.
     */
    public void populate(Iterator<Pair2<String, String>> iterator) {
        FamilyTableModel m = getFamilyTableModel();
        m.setRowCount(0);
        while (iterator.hasNext()) {
            m.addPair(iterator.next());
        }
        updateButtonStates();
    }
    
    /**
     * Fills the table from a flat list of family names and support levels, alternating.
     */
    public void setFamilies(Iterator<String> families) {
        StringList list = new StringList();
        while (families.hasNext()) {
            list.add(families.next());
        }
        populate(PackagerUtils.toPairList(list).iterator());
    }

    /**
     * Lays the panel out once it is in its scroll pane: the pane is sized to the table.
     */
    public void initLayout() {
        resizeParent();
    }

    /**
     * The table's model may be wrapped for sorting or filtering; this unwraps it to the underlying
     * FamilyTableModel.
     */
    public FamilyTableModel getFamilyTableModel() {
        return (FamilyTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel(), FamilyTableModel.class);
    }
    
    /**
     * Takes a view row and reads the matching model row. A null cell becomes the string "null".
     */
    Pair2<String, String> getRowPair(int row) {
        int actualRow = getTable().getActualRowAt(row);
        Vector vector = getFamilyTableModel().getDataVector().elementAt(actualRow);
        Pair2<String, String> p = new Pair2<String, String>(String.valueOf(vector.elementAt(0)), String.valueOf(vector.elementAt(1)));
        return p;
    }
    
    /**
     * Returns pairs in model order, not the order shown on screen.
     */
    public ArrayList<Pair2<String, String>> getRowPairs() {
        ArrayList<Pair2<String, String>> list = new ArrayList<Pair2<String, String>>();
        for (Vector row : getFamilyTableModel().getDataVector()) {
            Pair2<String, String> p = new Pair2<String, String>(String.valueOf(row.elementAt(0)), String.valueOf(row.elementAt(1)));
            list.add(p);
        }
        return list;
    }
    
    public class FamilyTableModel extends DefaultTableModel implements ColumnDraggableSupport {
        /**
         * Starts with the two fixed column names and no rows.
         */
        private FamilyTableModel() {
            super(COLUMN_NAMES, 0);
        }
        
        public void addPair(Pair2<String, String> pair) {
            addRow(new Object[] {pair.getFirst(), pair.getSecond()});
        }
        
        /**
         * The family column is never editable; life cycle is editable only while no application
         * task is running.
         */
        public boolean isCellEditable(int row, int column) {
            return !getColumnName(column).equals(COLUMN_NAMES[0]) && !AppEnvironment.isTaskRunning();
        }

        /**
         * With notify false the write skips the IP update in the override below. With notify true
         * it goes through that override.
         */
        protected void setValueSilently(Object value, int row, int column, boolean notify) {
            if (notify)
                setValueAt(value, row, column);
            else
                super.setValueAt(value, row, column);
        }
        
        /**
         * After storing the cell, the IP's current family list is compared with the table
         * flattened in model order. setSupportedFamilies is called only when the two differ in
         * length or in any element.
         */
        public void setValueAt(Object value, int row, int column) {
            super.setValueAt(value, row, column);
            StringList oldList = new StringList();
            support.getCurrentIp().collectFamilies(oldList);
            StringList newList = PackagerUtils.fromPairList(getRowPairs());
            if (!sameContents(oldList.getStrings(), newList.getStrings()))
                ComponentProperties.setSupportedFamilies(support.getCurrentIp(), PackagerUtils.fromPairList(getRowPairs()));
        }

        //Compares both lists element by element, in order
        private boolean sameContents(List<String> l1, List<String> l2) {
            if (l1 == null && l2 == null)
                return true;
            if (l1 == null || l2 == null)
                return false;
            if (l1.size() != l2.size())
                return false;
            for (int i = 0; i < l1.size(); i++) {
                String s = l1.get(i);
                if (!s.equals(l2.get(i)))
                    return false;
            }
            return true;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        /**
         * Keeps the family column fixed in place while life cycle can be dragged.
         */
        public boolean isColumnDraggable(int column) {
            return !getColumnName(column).equals(COLUMN_NAMES[0]);
        }
    }

    /**
     * Opens the explicit-family dialog with the model and a snapshot of the current pairs.
     */
    private class AddExplicitAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            new FamilyPartsDialog(support, getFamilyTableModel(), getRowPairs()).showCentered();
        }
    }

    /**
     * Same as the explicit dialog, but entries are chosen by regular expression.
     */
    private class AddRegexAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            new RegexFamilyDialog(support, getFamilyTableModel(), getRowPairs()).showCentered();
        }
    }

    public void resizeParent() {
        // The parent gets the panel's size plus the header height plus a margin of 2 px on Windows
        // or 4 elsewhere. A 300x200 panel with a 20 px header on Windows gives 302x222.
        int SIZE_COMPENSATION = AppEnvironment.isWindows() ? 2 : 4;
        getParent().setPreferredSize(new Dimension(getPreferredSize().width + SIZE_COMPENSATION, getPreferredSize().height + getTable().getTableHeader().getPreferredSize().height + SIZE_COMPENSATION));
    }

    /**
     * Only visible items are added. With assertions enabled, a null popup or item fails here.
     */
    void addIfVisible(JPopupMenu popup, JMenuItem item) {
        assert popup != null && item != null;
        if (item.isVisible())
            popup.add(item);
    }
}
