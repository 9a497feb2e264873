/*
 * Edits the -group lists of a set_clock_groups command as a two-column Swing table: a Use check
 * box and a space-separated clock list per row, held in the inner model's Group list. Every edit,
 * add, remove, reset and load goes through fireChanged, which sends one ITEM_STATE_CHANGED event
 * to the constructor's item listener and then to the listeners added later. Callers load a command
 * with setGroups, read it back with getSelectedGroups or getSelectedObjects, and call cleanup when
 * done. A new table starts with two empty groups.
 */
package ui.views.constraint.table.editor.groups;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import ui.views.ProjectDesignWindow;

/**
 * Editable list of clock groups. Each row is one group, the clock names separated by spaces; only
 * checked rows count as selected. Every change is reported to the item listener, with this table
 * as the source.
 */
public class ClockGroupsTable extends JPanel implements ItemSelectable {

    /**
     * Model column indexes of the inner model; the constructor also uses USED_COLUMN as a view
     * index to size the check box column, which holds while the columns are in their first order.
     */
    private static final int USED_COLUMN = 0;
    private static final int CLOCKS_COLUMN = 1;

    private final ProjectDesignWindow view;
    private final ItemListener itemListener;
    private final DocumentListener documentListener;
    private final GroupsModel model = new GroupsModel();
    private final JTable table = new JTable(model);

    /**
     * One row of the table; a new group is checked and has no clocks.
     */
    private static final class Group {
        boolean used = true;
        String clocks = "";
    }

    private final class GroupsModel extends AbstractTableModel {
        final List<Group> groups = new ArrayList<>();

        @Override
        public int getRowCount() {
            return groups.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == USED_COLUMN ? "Use" : "Clocks";
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == USED_COLUMN ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        @Override
        public Object getValueAt(int row, int column) {
            Group group = groups.get(row);
            // The flag is boxed to a Boolean, matching the Boolean column class so the cell shows
            // as a check box.
            return column == USED_COLUMN ? (Object) group.used : group.clocks;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Group group = groups.get(row);
            if (column == USED_COLUMN) {
                // Anything but Boolean.TRUE, null included, unchecks the group. Clock text is
                // trimmed, so a cell of only spaces counts as empty in hasChanges and
                // getSelectedGroups.
                group.used = Boolean.TRUE.equals(value);
            } else {
                group.clocks = value == null ? "" : value.toString().trim();
            }
            // The cell event updates the table; fireChanged then tells the dialog's listeners.
            fireTableCellUpdated(row, column);
            fireChanged();
        }
    }

    public ClockGroupsTable(ProjectDesignWindow view, ItemListener itemListener, DocumentListener documentListener) {
        super(new BorderLayout());
        this.view = view;
        this.itemListener = itemListener;
        this.documentListener = documentListener;

        table.setName("ClockGroupsTable");
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(USED_COLUMN).setMaxWidth(50);
        table.getColumnModel().getColumn(USED_COLUMN).setHeaderValue("Use");
        table.setToolTipText(ClockGroupsHelp.getHelpText(ClockGroupsHelp.GROUPS));
        add(new JScrollPane(table), BorderLayout.CENTER);

        JButton addButton = new JButton("Add Group");
        addButton.addActionListener(e -> addGroup(""));
        JButton removeButton = new JButton("Remove Group");
        removeButton.addActionListener(e -> removeSelectedGroup());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 2));
        buttons.add(addButton);
        buttons.add(removeButton);
        add(buttons, BorderLayout.SOUTH);

        // Fills the two default rows, which already sends one change event to the item listener
        // while the constructor runs.
        clearGroups();
    }

    public ProjectDesignWindow getView() {
        return view;
    }

    /** The listener this table reports its changes to, as given when it was made. */
    public Object getGroupListener() {
        // The item listener wins when both were given; the document listener is only held and
        // returned here.
        return itemListener != null ? itemListener : documentListener;
    }

    private final List<ItemListener> extraListeners = new ArrayList<>();

    private void fireChanged() {
        // The table is both source and item, so a listener can read the checked groups through
        // getSelectedObjects on it.
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED);
        if (itemListener != null) {
            itemListener.itemStateChanged(event);
        }
        // Iterates a copy, so a listener may add or remove listeners while it is being told.
        for (ItemListener listener : new ArrayList<>(extraListeners)) {
            listener.itemStateChanged(event);
        }
    }

    /** The clock lists of the checked groups. */
    @Override
    public Object[] getSelectedObjects() {
        return toGroupNames(getSelectedGroups());
    }

    @Override
    public void addItemListener(ItemListener listener) {
        // The constructor's listener is kept out because fireChanged always calls it first; adding
        // it here would make it hear each change twice.
        if (listener != null && listener != itemListener) {
            extraListeners.add(listener);
        }
    }

    @Override
    public void removeItemListener(ItemListener listener) {
        extraListeners.remove(listener);
    }

    public void addGroup(String clocks) {
        Group group = new Group();
        group.clocks = clocks == null ? "" : clocks.trim();
        model.groups.add(group);
        int row = model.groups.size() - 1;
        model.fireTableRowsInserted(row, row);
        fireChanged();
    }

    private void removeSelectedGroup() {
        int row = table.getSelectedRow();
        if (row >= 0) {
            // An open editor is cancelled first so its pending value is not written into the row
            // that moves into the removed row's place.
            if (table.isEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
            model.groups.remove(row);
            model.fireTableRowsDeleted(row, row);
            fireChanged();
        }
    }

    /** Replaces the rows by one row per group; each entry is the clock list of one group. */
    public void setGroups(String[] groups) {
        model.groups.clear();
        if (groups != null) {
            for (String clocks : groups) {
                Group group = new Group();
                // Braces from the command text are dropped and every loaded group is checked; a
                // null array leaves no rows at all, unlike clearGroups.
                group.clocks = stripBraces(clocks);
                model.groups.add(group);
            }
        }
        model.fireTableDataChanged();
        fireChanged();
    }

    /** Back to the default: two empty groups. */
    public void clearGroups() {
        model.groups.clear();
        model.groups.add(new Group());
        model.groups.add(new Group());
        model.fireTableDataChanged();
        fireChanged();
    }

    /**
     * True while the table is in its default state, every group empty. Its caller treats the
     * panel as unchanged while this holds together with its other defaults.
     */
    public boolean hasChanges() {
        for (Group group : model.groups) {
            if (!group.clocks.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The clock names of each checked, non-empty group. */
    public List<List<String>> getSelectedGroups() {
        // Stopping the editor commits text still being typed, so it is part of the result.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        List<List<String>> selected = new ArrayList<>();
        for (Group group : model.groups) {
            if (group.used && !group.clocks.isEmpty()) {
                // The clock text is trimmed and non-empty, so splitting on runs of whitespace
                // gives no empty names: "a  b" gives [a, b]. The copy makes the list resizable.
                selected.add(new ArrayList<>(Arrays.asList(group.clocks.split("\\s+"))));
            }
        }
        return selected;
    }

    /** One entry per group: its clock names joined by spaces. */
    public static String[] toGroupNames(List<List<String>> groups) {
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.join(" ", groups.get(i));
        }
        return names;
    }

    private static String stripBraces(String clocks) {
        String text = clocks == null ? "" : clocks.trim();
        // Only one outer pair is removed: "{ a b }" gives "a b", and "{a} {b}" gives "a} {b".
        if (text.startsWith("{") && text.endsWith("}")) {
            text = text.substring(1, text.length() - 1).trim();
        }
        return text;
    }

    public void cleanup() {
        // A pending edit is cancelled rather than committed, and the rows are cleared without any
        // table or change event.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        model.groups.clear();
    }
}
