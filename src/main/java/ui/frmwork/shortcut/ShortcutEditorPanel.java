/*
 * Turns the base shortcut editor into a panel with a schema combo, a filterable tree table of
 * commands, a list of the selected command's shortcuts, and Add and Remove buttons. Choosing a
 * schema in the combo makes it active and refreshes the table. Selecting a table row loads that
 * command's shortcuts into the list. Add opens a dialog whose submit checks key strokes and
 * conflicts and then writes through addShortcut. The table model rebuilds its rows from the
 * manager's node tree on every fireTableDataChanged, reading a UIManager flag that
 * refreshTableState sets; the cell renderer reads the schema that refreshTableState stores on the
 * table.
 */
package ui.frmwork.shortcut;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.MouseShortcut;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutEditor;
import com.jidesoft.shortcut.ShortcutField;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.e.icon.Icons;

/**
 * Fields with a leading underscore (_copyButton, _deleteButton, _removeButton, _shortcutField,
 * _parentSchemaLabel, _overriddenOnlyCheckBox) are inherited. This class reassigns several of them
 * with its own components after the superclass has created them.
 */
public class ShortcutEditorPanel extends ShortcutEditor
{
    /**
     * Name given to the schema that ensureEditableSchema creates when the manager holds a single
     * schema without a parent.
     */
    private static final String DEFAULT_SCHEMA_NAME = "My Shortcuts";

    /**
     * Tag shared by the collapse, expand and group-by-usage items created in createToolbarPanel.
     */
    private static final String TOOLBAR_TAG = "_shortcut_editor";

    /**
     * Replaces the superclass's schema selector; its items are ShortcutSchema objects put in by
     * initData.
     */
    private ResourceComboBox schemaCombo;

    /**
     * Created lazily by getTreeTable; selectedCommandChanged reads the field directly and checks
     * it for null first.
     */
    private FilterableTreeTable treeTable;

    /**
     * Assigned in SearchFilterPanel.addNotify, so removeNotify can unregister the same listener
     * instance it registered.
     */
    PropertyChangeListener searchListener;
    
    /**
     * Shows the shortcuts of the command selected in the tree table; selectedCommandChanged
     * replaces its model on each selection change.
     */
    protected JList commandShortcutList;

    /**
     * updateEditable enables it only when a command is selected and the selected schema has a
     * parent.
     */
    protected ResourceJButton addButton;

    /**
     * Enabled only while group-by-usage is on, as set in ShortcutTableModel.update.
     */
    private JideButton expandButton;

    private JideButton collapseButton;

    /**
     * When it is off, the table model flattens the rebuilt tree into one level of leaf rows.
     */
    private ResourceToggleButton groupByUsageToggle;

    /**
     * UIManager key used as a shared flag: refreshTableState writes the overridden-only checkbox
     * state, and ShortcutTableModel.update reads it.
     */
    private static final String SHOW_OVERRIDES_ONLY_KEY = "HShortcutEditor.showOverridesOnly";

    /**
     * Creates the editor for the given shortcut manager.
     */
    public ShortcutEditorPanel(ShortcutManager manager, boolean addPopupListener)
    {
        super(manager, addPopupListener);
    }

    /**
     * Returns null when the superclass's schema manager is not a ShortcutManager. initData and
     * selectedSchemaChanged use the result without a null check, so they expect one.
     */
    public ShortcutManager getSchemaManager() {
        return (getShortcutSchemaManager() instanceof ShortcutManager ) ?
                (ShortcutManager)getShortcutSchemaManager() : null;
    }

    public void refresh() {
        initData(false);
    }

    /**
     * Refreshes the contents of the table.
     */
    public void refreshTable() {
        refreshTableState();
    }

   /**
    * Initialize the whole panel.
    */
    protected void initComponents()
    {
        add(createSchemaPanel(), "fix");
        add(createShortcutFilterPanel(), "fix");
        add(createShortcutListPanel());
        add(createButtonPanel());
    }

    /*
     * Lazily creates and configures the shortcut tree table.
     */
    final FilterableTreeTable getTreeTable() {
        // Built on the first call. createFilterField and createToolbarPanel both go through here,
        // so a single table backs the filter field and the scroll pane.
        if(treeTable == null) {
            String tableLabel = "HShortcut editor tree table";
            treeTable = new FilterableTreeTable(Messages.HShortcutEditor_HSHORTCUT_EDITOR_TREE_TABLE) {
                @Override
                public TableCellRenderer getActualCellRenderer(int row, int column)
                {
                    // A new renderer is returned for each lookup, so a foreground or icon set for
                    // one cell does not carry over to the next.
                    return new ShortcutCellRenderer();
                }

                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // The superclass updates the selection first, so selectedCommandChanged reads
                    // the new getSelectedRow.
                    super.valueChanged(e);
                    selectedCommandChanged(false);
                }
            };

            // Rows are only created inside ShortcutTableModel.update, which runs whenever
            // fireTableDataChanged is called on the model, for example from refreshTableState.
            treeTable.setModel(new ShortcutTableModel());
            SearchableUtils.installSearchable(treeTable);
            // Turned off after setModel has already created the two columns, so later structure
            // changes keep these column objects and the widths refreshTableState sets on them.
            treeTable.setAutoCreateColumnsFromModel(false);
            // Single selection matches selectedCommandChanged, which reads only getSelectedRow.
            treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            treeTable.expandAll();
            JTableUtils.installAutoResize(treeTable);
        }
        return treeTable;
    }

   /**
     * Creates the panel to display schema selector as well as the copy and delete buttons.
     *
     * @return the panel to display schema selector as well as buttons.
     */
   @Override
   protected JPanel createSchemaPanel()
   {
        // The superclass creates _copyButton and _deleteButton; the panel it returns is discarded
        // and the buttons are placed in a new panel below.
        super.createSchemaPanel();

        // Any listeners already on the copy button are removed, so a click runs only
        // CopySchemaAction.
        for (ActionListener listener : _copyButton.getActionListeners()) {
            _copyButton.removeActionListener(listener);
        }
        _copyButton.addActionListener(new CopySchemaAction(this));

        JPanel panel = new JPanel();
        // Axis 0 lays out the combo and the two buttons in a row with a 3-pixel gap; the combo
        // takes the flexible slot.
        panel.setLayout(new JideBoxLayout(panel, 0, 3));

        String keymapLabel  = "schema keymap";
        schemaCombo = new ResourceComboBox("schema_keymap",Messages.HShortcutEditor_SCHEMA_KEYMAP)
        {

            @Override
            public String getItemText(Object value)
            {
                // Combo items are ShortcutSchema objects, so the combo shows each schema's name
                // rather than its toString text.
                if(value instanceof ShortcutSchema) {
                    return ((ShortcutSchema)value).getName();
                }
                return super.getItemText(value);
            }
        };
        panel.add(schemaCombo, "flexible");
        // A selection change fires for both the deselected and the selected item.
        // selectedSchemaChanged reads the combo's current selection each time, so both calls see
        // the new schema.
        schemaCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                selectedSchemaChanged();
            }
        });
        panel.add(_copyButton, "fix");
        panel.add(_deleteButton, "fix");
        _copyButton.setMnemonic('y');

        // Replaces the superclass's parent-schema label; selectedSchemaChanged fills it with the
        // "based on" text or hides it.
        _parentSchemaLabel = new RecordableLabel();

        JPanel newSchemaPanel = new JPanel(new BorderLayout());
        newSchemaPanel.add(panel, BorderLayout.CENTER);
        newSchemaPanel.add(_parentSchemaLabel, BorderLayout.SOUTH);
        return newSchemaPanel;
   }

    /**
     * Syncs the selected command and the shortcut list with the table's selected row. With
     * addCommand true it selects the last shortcut, otherwise the first one if any. It does
     * nothing until the table exists and a schema is selected.
     */
    protected void selectedCommandChanged(boolean addCommand) {
        if(treeTable != null && getSelectedShortcutSchema() != null) {
            // Get the new shortcuts from the newly selected schema
            int row = treeTable.getSelectedRow();
            if (commandShortcutList != null) {
                // Column 0 holds the ShortcutNode itself (see ShortcutRow.getValueAt), and -1
                // means no row is selected.
                Object obj = row != -1 ? treeTable.getValueAt(row, 0) : null;
                ShortcutNode temp = (obj instanceof ShortcutNode) ? (ShortcutNode)obj : null;
                // A row whose node has no command key, or having no selection at all, leads to the
                // else branch, which clears the selected command and empties the list.
                String command = temp != null ? temp.getCommandKey() : null;
                if (command != null) {
                    setSelectedCommand(command);
                    // The list model below keeps this array reference. Callers that change the
                    // schema, such as the remove action, call this method again so the list gets a
                    // new array.
                    final Shortcut[] shortcuts = getSelectedShortcutSchema().getShortcuts(getSelectedCommand());

                    // Update the contents of the command shortcut list.
                    commandShortcutList.setModel(new AbstractListModel() {
                        public int getSize() {
                            return shortcuts != null ? shortcuts.length : 0;
                        }
                        public Object getElementAt(int index) {
                            // An index past the end returns null instead of throwing.
                            return shortcuts != null && shortcuts.length > index ? shortcuts[index] : null;
                        }
                    });

                    // If an add occurred, selected the new shortcut.
                    if (addCommand) {
                        commandShortcutList.setSelectedIndex(commandShortcutList.getModel().getSize() - 1);
                    }
                    else if (commandShortcutList.getModel().getSize() > 0){
                        commandShortcutList.setSelectedIndex(0);
                    }
                }
                else {
                    setSelectedCommand(null);
                    commandShortcutList.setModel(new DefaultListModel());
                }
            }
            // updateEditable then recomputes Add and Remove from the new selection.
            treeTable.repaint();
            updateEditable();
        }
    }

   /**
    * Creates the button panel with Add/Remove buttons.
    *
    * @return the button panel.
    */
   public JPanel createButtonPanel() {
       JPanel buttonPanel;

       buttonPanel = new JPanel();
       // Row layout with a 7-pixel gap: the shortcut list panel first, then a column holding the
       // two buttons.
       buttonPanel.setLayout(new JideBoxLayout(buttonPanel, 0, 7));
       buttonPanel.add(createCommandShortcutsPanel());

       addButton = createAddButton();
       addButton.setAlignmentX(0.5f);
       _removeButton = createRemoveButton();
       _removeButton.setAlignmentX(0.5f);

       List buttons = new ArrayList();
       buttons.add(addButton);

       buttons.add(_removeButton);
       ComponentUtils.equalizeButtonWidths(buttons);

       Box panel = Box.createVerticalBox();
       // Glue above and below centres the two buttons vertically, with 6 pixels between them.
       panel.add(Box.createVerticalGlue());
       panel.add(addButton);
       panel.add(Box.createVerticalStrut(6));
       panel.add(_removeButton);
       panel.add(Box.createVerticalGlue());
       buttonPanel.add(panel, "fix");
       return buttonPanel;
   }

    /**
     * Returns button component for remove shortcut.
     *
     * @return button component for remove shortcut.
     */
    public  ResourceJButton createRemoveButton() {
        String removeText = "Remove";
        _removeButton = new ResourceJButton(getResourceBundle().getString("Shortcut.remove.text"),Messages.HShortcutEditor_REMOVE);
        _removeButton.setMnemonic(getResourceBundle().getString("Shortcut.remove.mnemonic").charAt(0));
        _removeButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Shortcut shortcut = null;
                if (commandShortcutList != null) {
                    shortcut = (Shortcut) commandShortcutList.getSelectedValue();
                }
                // Removes the list's selected shortcut from the selected command in the selected
                // schema, then reloads the list. Nothing happens if there is no shortcut or no
                // command selected.
                if (shortcut != null && getSelectedCommand() != null) {
                    getSelectedShortcutSchema().removeShortcut(getSelectedCommand(), shortcut);
                    selectedCommandChanged(false);
                }
            }
        });
        // _removeButton is inherited with a wider type; it was assigned a ResourceJButton above.
        return (ResourceJButton) _removeButton;
    }

    /**
     * Returns button component for add shortcut.
     *
     * @return button component for add shortcut.
     */
    public  ResourceJButton createAddButton() {
        return createNamedAddButton("Add...", 'a');
    }

    /**
     * The button's action opens the dialog from createAddDialog only when the button's top-level
     * ancestor is a Dialog; in any other window a click does nothing.
     */
    public ResourceJButton createNamedAddButton(String text, char mnemonic) {
        String addText = "Add";
        addButton =  new ResourceJButton(text, Messages.HShortcutEditor_ADD);
        addButton.setMnemonic(mnemonic);
        AbstractAction addAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    Container root = addButton.getTopLevelAncestor();
                    if (root instanceof Dialog) {
                        BaseDialog dialog = createAddDialog((Dialog)root, "Add Shortcut");
                        dialog.setLocationRelativeTo(addButton);
                        dialog.pack();
                        dialog.setVisible(true);
                    }
                }
            };
        addButton.addActionListener(addAction);
        return addButton;
    }

    /**
     * For customizing the add dialog, Developers may override the method.
     */
    public BaseDialog createAddDialog(Dialog owner, String title) {
        return new AddShortcutDialog(owner, title);
    }

    /**
     * Adds shortcut to command in the selected schema and keeps the local list minimal. If the
     * result equals the inherited list, the local entry is cleared so the command inherits again.
     * With refresh false and no local shortcuts yet, the inherited ones are copied in first so the
     * add does not hide them. Nothing is added for a null shortcut, for one already local, or for
     * one inherited while nothing is local.
     */
    public void addShortcut(String command, Shortcut shortcut, boolean refresh) {
        assert getSelectedShortcutSchema() != null;
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list and add(0, ...)
        // is used below.
        List<Shortcut> shortcuts = new ArrayList(Arrays.asList(getSelectedShortcutSchema().getLocalShortcuts(command)));
        boolean emptyList = false;
        // removeOnFailure follows emptyList: a command without local shortcuts has its local entry
        // cleared when the new shortcut turns out to be a duplicate.
        boolean removeOnFailure = false;
        if(shortcuts.isEmpty()) {
            removeOnFailure = true;
            emptyList = true;
        }
        if (shortcut == null) {
            return;
        }
        // Shortcuts inherited from the parent schema, if there is one.
        ShortcutSchema p = getSelectedShortcutSchema().getParent();
        // Without a parent the inherited list is empty. After the add below, sameShortcuts is then
        // false and the local list is stored.
        List<Shortcut> inheritedShortcuts = (p != null) ?
                Arrays.asList(p.getShortcuts(command)) : new ArrayList<Shortcut>();
        
        // Duplicate case. Example: the parent gives Ctrl+S and nothing is local. Adding Ctrl+S
        // clears the empty local entry and returns.
        if (shortcuts.contains(shortcut) || (emptyList && inheritedShortcuts.contains(shortcut))) {
            if (removeOnFailure) {
                getSelectedShortcutSchema().clearShortcuts(command);
            }
            return;
        }
        else {
            // If the current list of shortcuts is empty, preserve original shortcuts
            // since we'll be breaking from the parent schema.
             if (!refresh && emptyList) {
                // Each inherited shortcut is inserted at index 0, so they end up in reverse order;
                // sameShortcuts ignores order.
                for(Shortcut s : inheritedShortcuts) {
                    shortcuts.add(0, s);
                }
            }

            // Add the new shortcut then update the schema.
            shortcuts.add(0, shortcut);
            // Same size with all inherited items present means the local list adds nothing.
            // Example: local [A], inherited [A, B]; adding B gives [B, A], so the local entry is
            // cleared instead of stored.
            if (sameShortcuts(inheritedShortcuts, shortcuts)) {
                getSelectedShortcutSchema().clearShortcuts(command);
            }
            else {
                getSelectedShortcutSchema().setShortcuts(command, shortcuts);
            }
        }
    }

    /**
     * Order-insensitive: equal when the lists are the same object, or have the same size and each
     * element of list1 is found in list2 by equals. Duplicates are not counted, so [A, A] matches
     * [A, B]; a null list matches only another null.
     */
    private boolean sameShortcuts(List<Shortcut> list1, List<Shortcut> list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 != null && list2 != null && list1.size() == list2.size()) {
            for(Shortcut s : list1) {
                if (!list2.contains(s)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Returns panel component with listing existing shortcuts of selected command.
     *
     * @return panel with listing existing shortcuts of selected command.
     */
    protected JPanel createCommandShortcutsPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        commandShortcutList = new FilterableList(Messages.HShortcutEditor_SHORTCUTS_FOR_SELECTED_COMMAND);
        // Selection changes in the list re-evaluate whether Remove and Add are enabled.
        commandShortcutList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                updateEditable();
            }
        });
        commandShortcutList.setCellRenderer(new ShortcutListRenderer());
        JScrollPane scrollPane = new ScrollPane(commandShortcutList);
        // A width of Integer.MAX_VALUE asks for all the width the layout offers, with a preferred
        // height of 50.
        scrollPane.setPreferredSize(new Dimension(Integer.MAX_VALUE, 50));

        String commandLabelText = "Shortcuts for selected command";
        JLabel commandLabel = new RecordableLabel(getResourceBundle().getString("Shortcut.existing.text"));
        commandLabel.setDisplayedMnemonic(getResourceBundle().getString("Shortcut.existing.mnemonic").charAt(0));
        commandLabel.setLabelFor(commandShortcutList);
        commandLabel.setDisplayedMnemonic('m');

        Box labelBox = Box.createHorizontalBox();
        labelBox.add(commandLabel);
        labelBox.add(Box.createHorizontalGlue());

        panel.add(labelBox);
        panel.add(scrollPane);
        return panel;
    }

    /**
     * Creates the conflicting shortcut panel and keeps its combo box listing the
     * commands that share the entered shortcut.
     *
     * @return the conflicting shortcut panel.
     */
    @Override
    protected JPanel createConflictingShortcutPanel() {
        // The superclass builds the panel. The first JComboBox and the first JLabel among its
        // direct children are handed to a ConflictListener.
        JPanel panel = super.createConflictingShortcutPanel();
        JComboBox combobox = null;
        JLabel lbl = null;
        for(Component comp : panel.getComponents()) {
            if (combobox == null && comp instanceof JComboBox) {
                combobox = (JComboBox)comp;
            }
            if (lbl == null && comp instanceof JLabel) {
                lbl = (JLabel)comp;
            }
        }
        // The listener is not stored in a field; it stays reachable through _shortcutField, where
        // its constructor registers it.
        new ConflictListener(combobox, lbl);
        return panel;
    }

    /**
     * Takes over _shortcutField's change listeners: it removes those registered so far and replays
     * each event to them in the order getChangeListeners returned. Only then does it refresh the
     * conflict combo, so the earlier listeners run before the combo is rewritten.
     */
    private class ConflictListener implements ChangeListener {
        private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
        private JComboBox box;
        private JLabel label;

        public ConflictListener(JComboBox cb, JLabel lbl) {
            // Assumes the superclass panel contains both a combo box and a label.
            assert (cb != null) && (lbl != null);
            box = cb;
            label = lbl;
            // In AddShortcutDialog the OK-enabling listener is added before this panel is built,
            // so it is one of the listeners replayed here. Listeners added later are called
            // directly.
            for(ChangeListener l : _shortcutField.getChangeListeners()) {
                listeners.add(l);
                _shortcutField.removeChangeListener(l);
            }
            _shortcutField.addChangeListener(this);
        }
        public void stateChanged(ChangeEvent e) {
            for(ChangeListener l : listeners) {
                l.stateChanged(e);
            }
            updateConflictChoices(box, label);
        }
    }

    /**
     * Refills the conflict combo with every other command that has the entered shortcut, each
     * shown as the command label plus the shortcut text. It runs only while the label is enabled
     * and findConflicts reports at least one conflict; otherwise the combo keeps its previous
     * model.
     */
    private void updateConflictChoices(JComboBox cb, JLabel lbl) {
        if(lbl.isEnabled()) {
            Shortcut sc = _shortcutField.getShortcut();
            ShortcutSchema schema = getSelectedShortcutSchema();
            if (schema != null && sc != null) {
                String cmd = getSelectedCommand();
                if (schema.findConflicts(cmd, sc).size() != 0) {
                    List<String> cmds = schema.getShortcutKeys();
                    Vector<String> options = new Vector<String>();
                    for (String s : cmds) {
                        // The selected command is skipped, so it is never listed as conflicting
                        // with itself.
                        if (s.equals(cmd)) {
                            continue;
                        }
                        List<Shortcut> shorts = Arrays.asList(schema.getShortcuts(s));
                        ShortcutManager sm = ShortcutManager.getInstance();
                        for(Shortcut short1 : shorts) {
                            if (short1.equals(sc))
                                options.add(sm.getCommandLabel(s) + " " + short1.toString());
                        }
                    }
                    cb.setModel(new DefaultComboBoxModel(new Vector(options)));
                }
            }
        }
    }

    @Override
    protected void updateEditable() {
        super.updateEditable();
        if(_removeButton != null) {
            boolean enabled = false;
            ShortcutSchema schema = getSelectedShortcutSchema();
            Object selected = commandShortcutList != null ? commandShortcutList.getSelectedValue() : null;
            if (schema != null && schema.isEditable() && selected instanceof Shortcut) {
                Shortcut shortcut = (Shortcut) selected;
                List<Shortcut> shortcuts = Arrays.asList(schema.getShortcuts(getSelectedCommand()));
                if (shortcuts.contains(shortcut)) {
                    enabled = true;
                }
            }
            _removeButton.setEnabled(enabled);
        }
        if(addButton != null) {
            boolean enabled = true;
            if(!isMultipleShortcutsAllowed()) {
                ShortcutSchema schema = getSelectedShortcutSchema();
                Object selected = commandShortcutList != null ? commandShortcutList.getSelectedValue() : null;
                if (schema != null && schema.isEditable() && selected instanceof Shortcut) {
                    List<Shortcut> shortcuts = Arrays.asList(schema.getShortcuts(getSelectedCommand()));
                    if (shortcuts != null && !shortcuts.isEmpty()) {
                        enabled = false;
                    }
                }
            }
            // A schema with no parent, such as the single root schema ensureEditableSchema builds
            // on, cannot take new shortcuts from this editor.
            addButton.setEnabled(getSelectedCommand() != null &&
                    getSelectedShortcutSchema().getParent() != null && enabled);
        }
    }

    /**
     * Applies the combo's selection. It makes that schema active, enables Copy, and enables Delete
     * only for editable schemas. If the schema differs from the current one, it also refreshes the
     * table and the "based on" label. An empty or non-schema selection disables both buttons.
     */
    protected void selectedSchemaChanged() {
        Object obj = schemaCombo.getSelectedItem();
        if(obj instanceof ShortcutSchema) {
            ShortcutSchema selectedSchema = (ShortcutSchema)obj;

            // Skipped when the schema is already active, as it is when initData selects the active
            // schema.
            if (!selectedSchema.equals(getSchemaManager().getActiveShortcutSchema())) {
                getSchemaManager().setActiveShortcutSchemaName(selectedSchema.getName());
            }

            _copyButton.setEnabled(true);
            _deleteButton.setEnabled(selectedSchema.isEditable());

            // If the schema really is different.
            if (selectedSchema != getSelectedShortcutSchema()) {
                setSelectedShortcutSchema(selectedSchema);
                refreshTableState();
                if (_parentSchemaLabel != null) {
                    if (selectedSchema.getParent() != null) {
                        if (! _parentSchemaLabel.isVisible()) _parentSchemaLabel.setVisible(true);
                        // The label shows the parent's name through the "Shortcut.basedOn.text"
                        // pattern.
                        _parentSchemaLabel.setText(MessageFormat.format(getResourceBundle().getString("Shortcut.basedOn.text"),
                                selectedSchema.getParent().getName()) );
                    }
                    else {
                        _parentSchemaLabel.setVisible(false);
                    }
                }
            }
        }
        else {
            _copyButton.setEnabled(false);
            _deleteButton.setEnabled(false);
        }
    }

   /**
     * Create shortcut selection widget.
     *
     * @return the panel to hold the shortcut selection widget.
     */
    @Override
    protected JPanel createShortcutFilterPanel() {
        // Takes the superclass filter panel and removes its first direct JLabel child, if any. It
        // wraps the panel in a SearchFilterPanel with a "Filter:" label on the left bound to the
        // quick filter field, so the search-text listener is attached while the panel is showing.
        JPanel filterPanel = super.createShortcutFilterPanel();
        removeComponent(findLabel(filterPanel), filterPanel);
        JPanel newPanel = new SearchFilterPanel(this);
        newPanel.setLayout(new BorderLayout(3,3));
        JLabel lbl;
        newPanel.add(lbl = new RecordableLabel("Filter:"), BorderLayout.WEST);
        lbl.setLabelFor(getQuickFilterTable());
        lbl.setDisplayedMnemonic('i');
        newPanel.add(filterPanel, BorderLayout.CENTER);
        return newPanel;
    }

    /**
     * A null component is ignored, so a panel without a label is left unchanged.
     */
    private void removeComponent(Component comp, Container container) {
        if (comp != null) {
            container.remove(comp);
        }
    }

    /**
     * Looks only at direct children and returns the first JLabel, or null if there is none.
     */
    private JLabel findLabel(Container comp) {
        for(Component c : comp.getComponents()) {
           if (c instanceof JLabel) {
               return (JLabel)c;
           }
        }
        return null;
    }

    /**
     * Creates the filter field, taken from the shortcut tree table.
     *
     * @return the filter field.
     */
    protected QuickFilterField createFilterField() {
        // Reuses the tree table's own quick filter field, so filter and table share one field;
        // calling this also forces the table to be created.
        return getTreeTable().getQuickFilterField();
    }

    /**
     * Rebuilds the schema combo from the manager's schemas and selects the active one. Selecting
     * it in the combo can run selectedSchemaChanged, which sets the schema and refreshes the
     * table. The check afterwards sets the active schema if that did not happen.
     */
    protected void initData(boolean initial) {
        // Runs first, so the combo below already contains the editable schema when the manager
        // began with a single root schema.
        ensureEditableSchema();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        ShortcutSchema[] shortcutSchemas = getSchemaManager().getShortcutSchemas();
        for (ShortcutSchema shortcutSchema : shortcutSchemas) {
            model.addElement(shortcutSchema);
        }
        schemaCombo.setModel(model);
        schemaCombo.setSelectedItem(getSchemaManager().getActiveShortcutSchema());
        if (getSelectedShortcutSchema() != getSchemaManager().getActiveShortcutSchema()) {
            setSelectedShortcutSchema(getSchemaManager().getActiveShortcutSchema());
        }
    }

    /**
     * Ensures that an editable schema exists above the default schema.
     */
    private void ensureEditableSchema() {
        ShortcutManager mgr = ShortcutManager.getInstance();
        ShortcutSchema[] schemas = mgr.getShortcutSchemas();
        // Triggers only for exactly one schema that has no parent. Example: a manager holding just
        // its base schema gets "My Shortcuts" added as a child and made active, so edits go to the
        // child.
        if (schemas.length == 1 && schemas[0].getParent() == null) {
            ShortcutSchema uschema = new ShortcutSchema(DEFAULT_SCHEMA_NAME);
            uschema.setParent( schemas[0] );
            mgr.addShortcutSchema(uschema);
            mgr.setActiveShortcutSchemaName(DEFAULT_SCHEMA_NAME);
        }
    }

    /**
     * Here the command list is the tree table, so updating it means rebuilding the table rows.
     */
    protected void updateCommandList() {
        refreshTableState();
    }

    protected JPanel createShortcutListPanel()
    {
        return createToolbarPanel();
    }

    private JPanel createToolbarPanel() {
        ToolBarPanel toolBarPanel = new ToolBarPanel("shortcut_editor_toolbar", null, null);

        toolBarPanel.setOrientation(SwingConstants.VERTICAL);

        // Collapse keeps the first level open, the same state SearchTextListener restores when the
        // search text is cleared.
        collapseButton = toolBarPanel.createCollapseAllButton(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getTreeTable().collapseAll();
                getTreeTable().expandFirstLevel();
            }
        }, this, TOOLBAR_TAG);

        expandButton = toolBarPanel.createExpandAll(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getTreeTable().expandAll();
            }
        }, this, TOOLBAR_TAG);

        // Toggling reruns fireTableDataChanged on the underlying ShortcutTableModel, whose update
        // reads the toggle to choose between the grouped tree and a flat list.
        groupByUsageToggle = toolBarPanel.addNamedItem("groupbytype", "Group by Usage",
                Messages.HShortcutEditor_GROUP_BY_USAGE, true, this, new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                if (groupByUsageToggle != null) {
                    // Unwraps the quick filter's wrapper models down to the ShortcutTableModel set
                    // in getTreeTable.
                    TableModel model = TableModelWrapperUtils.getActualTableModel(getQuickFilterTable().getTableModel());
                    if (model instanceof ShortcutTableModel) {
                        ((ShortcutTableModel)model).fireTableDataChanged();
                    }
                }
            }
        }, TOOLBAR_TAG);

        JScrollPane sp = new JScrollPane(getTreeTable()) {
            {
                // Instance initializer of the anonymous scroll pane; it paints the area below the
                // rows white.
                getViewport().setBackground(Color.white);
            }
        };
        // Runs after the toolbar items exist, because the model's update reads groupByUsageToggle,
        // expandButton and collapseButton.
        updateCommandList();

        return ComponentUtils.wrapWithHeader(toolBarPanel, sp);
    }

    public QuickTableFilterField getQuickFilterTable() {
        // super is needed because getFilterField is overridden below to call this method, so a
        // plain call would recurse. Returns null when the field is not a QuickTableFilterField.
        QuickFilterField sc = super.getFilterField();
        return (sc instanceof QuickTableFilterField) ? (QuickTableFilterField)sc : null;
    }

    /**
     * Pushes the state that the renderer and model read: the selected schema as the table's
     * "shortcutSchema" client property, and the overridden-only checkbox as a UIManager flag. The
     * data change then rebuilds the rows, and column widths are reset to 300 and 100, scaled by
     * ComponentUtils.scaleFloat.
     */
    private void refreshTableState() {
        getTreeTable().putClientProperty("shortcutSchema", getSelectedShortcutSchema());
        // A missing checkbox counts as unchecked.
        UIManager.put(SHOW_OVERRIDES_ONLY_KEY, _overriddenOnlyCheckBox != null && _overriddenOnlyCheckBox.isSelected());
        TableModel tm = getQuickFilterTable().getTableModel();
        tm = TableModelWrapperUtils.getActualTableModel(tm);
        // When the unwrapped model is an AbstractTableModel, the ShortcutTableModel override
        // rebuilds the rows before listeners are notified.
        if( tm instanceof AbstractTableModel)
            ((AbstractTableModel)tm).fireTableDataChanged();
        updateEditable();
        getTreeTable().getColumnModel().getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(300f));
        getTreeTable().getColumnModel().getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(100f));
    }

    public ImageIcon getKeyboardIcon()
    {
        // Same icon file that ShortcutListRenderer uses for keyboard shortcuts without an icon of
        // their own.
        return ShortcutIcons.loadIcon("icons/keyboard.png");
    }

    @Override
    public QuickFilterField getFilterField() {
        return getQuickFilterTable();
    }


    /**
     * Tree row wrapping one ShortcutNode. ShortcutTableModel.update compares marked with its flip
     * value to tell rows seen in the latest build from stale ones.
     */
    private static class ShortcutRow extends TreeRow<ShortcutRow>
    {
        private ShortcutNode node;
        boolean marked;

        public ShortcutRow(final ShortcutNode data) {
            node = data;
        }

        /**
         * Returns this, so buildRows can create and mark a row in one expression.
         */
        public ShortcutRow withMarked(final boolean flip) {
            marked = flip;
            return this;
        }

        @Override
        public Object getValueAt(int column)
        {
            // Column 0 returns the node itself for the renderer. Column 1 returns the text of the
            // command's first shortcut in the active schema, only if it is a keyboard shortcut
            // with at least one key stroke. Every other case gives null.
            switch(column) {
                // Label
                case 0 :
                    return node;
                // Shortcut
                case 1: {
                    String key = node.getCommandKey();
                    // Reads the manager's active schema, not the table's "shortcutSchema"
                    // property; selectedSchemaChanged keeps the two aligned by making the chosen
                    // schema active.
                    ShortcutSchema schema = ShortcutManager.getInstance().getActiveShortcutSchema();
                    if (schema != null && key != null) {
                        Shortcut[] shortcuts = schema.getShortcuts(key);
                        if (shortcuts != null && shortcuts.length > 0 && shortcuts[0] instanceof KeyboardShortcut) {
                            KeyStroke[] strokes = ((KeyboardShortcut)shortcuts[0]).getKeyStrokes();
                            if (strokes != null && strokes.length > 0) {
                                return shortcuts[0].toString();
                            }
                        }
                    }
                    break;
                }
            }
            return null;
        }

        /**
         * Returns the value used for sorting.
         */
        @Override
        public Object getRawValue(final int idx)
        {
            // Sorting values are the displayed values, so column 0 sorts by node.
            return getValueAt(idx);
        }

        @Override
        public String getLabel(boolean forTreename)
        {
            return node.toString();
        }

        /**
         * Removes, depth-first, every ShortcutRow whose marked equals flip; a removed row's
         * subtree goes with it and is not visited. The loop runs backwards so removals do not
         * shift the indexes still to be visited.
         */
        private static void removeStaleRows(final boolean flip, ExpandableRow parent) {
            for(int i = parent.getChildrenCount() - 1; i >= 0; i--) {
                Object child = parent.getChildAt(i);
                assert child instanceof ExpandableRow;
                if(child instanceof ShortcutRow && ((ShortcutRow)child).marked == flip) {
                    ((ShortcutRow)child).getParent().removeChild(child);
                } else {
                    removeStaleRows(flip, (ExpandableRow)child);
                }
            }
        }
    }

    /**
     * Two-column model whose rows mirror the manager's ShortcutNode tree, filtered and optionally
     * flattened. Rows are matched by name between rebuilds, so rows that survive keep their
     * identity and only new rows are expanded.
     */
    private class ShortcutTableModel extends ExpandableTableModel<ShortcutRow>
    {
        final private String columnNames[] = {"Name", "Shortcut"};

        /**
         * Alternates on each pass; rows marked with the current value were seen in the latest
         * pass.
         */
        private boolean flip;
        /**
         * Collects the rows created in the second pass of update; it is null outside update.
         */
        private List<ShortcutRow> addedRows;
        /**
         * While true, buildRows only re-marks existing rows and never creates new ones.
         */
        private boolean building;

        public ShortcutTableModel()
        {
        }

        @Override
        public String getColumnName(int column) {
            int length = columnNames.length;
            // An out-of-range column gets null instead of an exception.
            return column >= 0 && column < length ? columnNames[column] : null;
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public void fireTableDataChanged() {
            // First, before continuing, update the table's data before
            // forwarding the fireTableDataChanged message.
            update();
            // Listeners are notified only after update has rebuilt the rows.
            super.fireTableDataChanged();
        }

        /**
         * Rebuilds rows in two passes over the manager's root node. Example, with flip starting
         * false: pass one sets flip true, so a still-matching row is marked true. A row whose node
         * no longer matches keeps false and is removed. Pass two sets flip back to false, adds
         * missing rows and re-marks all rows false, ready for the next call. Pruning, sorting,
         * expansion and optional flattening follow.
         */
        public void update() {
            // Read the overrides-only preference once before inspecting nodes.
            boolean overridesOnly = (Boolean.TRUE.equals(UIManager.get(SHOW_OVERRIDES_ONLY_KEY)));

            // Get the active schema information to pass down to buildRows.
            ShortcutSchema activeShortcutSchema = ShortcutManager.getInstance().getActiveShortcutSchema();
            // No active schema makes matchesFilter reject every node, leaving the table empty.
            boolean hasDefinedSchema = activeShortcutSchema != null;
            // Without the overrides-only flag the set is empty, so with an active schema
            // matchesFilter accepts every node.
            Set<String> overrides = hasDefinedSchema && overridesOnly ?
                    overriddenKeys(activeShortcutSchema) : new HashSet<String>();

            // Flip our export mark since we will create new nodes.
            flip = !flip;
            building = true;
            // The model's root row is the parent; the manager's root node gets a row under it when
            // it matches the filter.
            ExpandableRow parent = (ExpandableRow)getRoot();
            ShortcutNode root = ShortcutManager.getInstance().getRootNode();
            // Pass one: a node without an existing row ends its branch, since buildRows returns
            // for a null parent row.
            buildRows(parent, root, hasDefinedSchema, overrides);
            building = false;

            // Remove the rows that were not marked in the pass above
            ShortcutRow.removeStaleRows(!flip, parent);

            // Remember the newly added rows
            addedRows = new ArrayList<ShortcutRow>();

            // Now add all exported rows that are marked as true (active)
            flip = !flip;
            // Pass two creates rows for nodes that had none, marked with the restored flip value.
            buildRows(parent, root, hasDefinedSchema, overrides);


            // Prune out empty paths
            pruneEmpty(parent);

            // Sort the children.
            sortChildren(parent);

            // Expand new rows
            for (ShortcutRow row : addedRows) {
                // Only rows created in this call are expanded here; reused rows are not touched by
                // this loop.
                expandRow(row, true);
            }

            // Reset, because the list only has meaning during update.
            addedRows = null;

            // NOW UPDATE THE GROUP BY USAGE VIEW
            if (groupByUsageToggle == null) {
                // Before createToolbarPanel has made the toggle, the tree stays grouped and the
                // buttons are left alone.
                return;
            }

            boolean enabled = groupByUsageToggle.isSelected();
            // Expand and collapse apply only to the grouped tree, so they follow the toggle.
            expandButton.setEnabled(enabled);
            collapseButton.setEnabled(enabled);

            if (!enabled) {
                // Flat mode replaces the tree just built with its leaf rows placed directly under
                // the root.
                flattenLeaves(parent);
            }
        }

        /**
         * Keys that have shortcuts in the active schema but are not local to it. Example: keys
         * [open, save] with local keys [save] give {open}.
         */
        private Set<String> overriddenKeys(ShortcutSchema active) {
            if (active != null) {
                List<String> keys = active.getShortcutKeys();
                keys.removeAll(active.getLocalShortcutKeys());
                return new HashSet<String>(keys);
            }
            return new HashSet<String>();
        }


        /**
         * Post-order: children are pruned first, so a row whose children were all removed becomes
         * childless and is removed in turn if its node has no command key. Removed rows are also
         * dropped from addedRows so they are not expanded.
         */
        private void pruneEmpty(ExpandableRow root) {
            if(root != null) {
                // First recursable remove empty commands
                for(int i = root.getChildrenCount() - 1; i >= 0; i--) {
                    Object child = root.getChildAt(i);
                    if(child instanceof ExpandableRow) {
                        pruneEmpty((ExpandableRow)child);
                    }
                }
                
                // Now remove the node itself if empty command
                if(isEmptyCommand(root) && root instanceof ShortcutRow) {
                    if(addedRows.contains(root))
                        addedRows.remove(root);
                    ((ShortcutRow)root).getParent().removeChild(root);
                }
            }
        }

        private boolean isEmptyCommand(Expandable row) {
            ShortcutNode node;
            if(row instanceof ShortcutRow && !row.hasChildren()) {
                node = ((ShortcutRow)row).node;
                if(node == null || node.getCommandKey() == null)
                    return true;
            }
            return false;
        }

        /**
         * This recursive method will traverse the source
         * and build a row for each ShortcutNode and attach
         * them to the root passed as parameter.
         *
         * @param root Shortcuts table row representing parent
         * @param node Source element to process
         */
        private void buildRows(ExpandableRow root, ShortcutNode node, boolean schema,
                               Set<String> overrides) {
            // Stops at a null parent row and at any node the filter rejects, which also drops that
            // node's whole subtree.
            if (root == null || !matchesFilter(node, schema, overrides)) {
                return;
            }

            ShortcutRow rw = null;

            // Search for an existing row by key...
            for (Object child : root.getChildren()) {
              // Only the parent's direct children are searched, and the first name match wins, so
              // two sibling nodes with the same name share one row.
              if (sameName(child, node)) {
                rw = (ShortcutRow)child;
                rw.withMarked(flip);
                break;
              }
            }

            // New rows are created only in pass two.
            if(rw == null && !building) {
              rw = (ShortcutRow)root.addChild(new ShortcutRow(node).withMarked(flip));
              addedRows.add(rw);
            }
            
            // Now recurse with the created row and the next ShortcutNode
            for(ShortcutNode child : node.getChildren()) {
                buildRows(rw, child, schema, overrides);
            }

        }

        /**
         * With a schema, a node passes unless its command key is in overrides; nodes without a key
         * always pass. Without a schema only keys in overrides pass, and update passes an empty
         * set in that case, so nothing passes.
         */
        private boolean matchesFilter(ShortcutNode node, boolean schema, Set<String> overrides) {
            String key = node != null ? node.getCommandKey() : null;
            boolean isOverride = key != null && overrides.contains(key);

            // With a schema, accept nodes whose key is not in the set.
            if (schema && !isOverride) {
              return true;
            }

            // Without a schema, accept only nodes whose key is in the set.
            if (!schema && isOverride) {
                return true;
            }

            return false;
        }

        /**
         * Null-safe comparison of the row's node name with the node's name; two null names count
         * as equal.
         */
        private boolean sameName(Object child, ShortcutNode node) {
            ShortcutRow rw = child instanceof ShortcutRow? (ShortcutRow)child : null;
            ShortcutNode child1 = rw != null ? rw.node : null;
            String name1 = child1 != null ? child1.getName() : null;
            String name2 = node != null ? node.getName() : null;
            return name1 == null ? name2 == null : name1.equals(name2);
        }

        /**
         * Returns true only for a row with no children. A row's children are sorted by
         * RowComparator when the loop meets a child that is itself a leaf; children visited up to
         * that point are sorted recursively first. The loop exits right after the sort, so the
         * iterator is not advanced over the reordered list.
         */
        private boolean sortChildren(ExpandableRow root) {
            if(!root.hasChildren())
                return true;
            boolean allRows = false;
            Object child;
            Iterator iterator = root.getChildren().iterator();
            while(iterator.hasNext() && !allRows) {
                child = iterator.next();
                if(child instanceof ExpandableRow) {
                    allRows = sortChildren((ExpandableRow)child);
                    if(allRows)
                        Collections.sort(root.getChildren(), new RowComparator());
                }
            }
            return false;
        }

        /**
         * Collects every leaf under root depth-first, removes all of root's children, and re-adds
         * the leaves directly in that order. A root without children is its own only leaf, and the
         * equals check keeps it from being added to itself.
         */
        private void flattenLeaves(ExpandableRow root) {
            Collection<ExpandableRow> leaves = new ArrayList<ExpandableRow>();
            collectLeaves(root, leaves);
            root.removeAllChildren();
            for(Object child : leaves) {
                if(!child.equals(root)) {
                    root.addChild(child);
                }
            }
        }

        private void collectLeaves(ExpandableRow root, Collection<ExpandableRow> set) {
            if(root.hasChildren()) {
                for(Object child : root.getChildren()) {
                    if(child instanceof ExpandableRow) {
                        collectLeaves((ExpandableRow)child, set);
                    }
                }
            } else {
                set.add(root);
            }
        }

    }

    /**
     * Orders rows by getName using StringUtils2's string comparator; a null row sorts before a
     * non-null one. The cast in compare needs ShortcutRow arguments, which is what buildRows adds.
     */
    private static class RowComparator<T extends ShortcutRow>
            implements Comparator {

        public int compareRows(T obj1, T obj2) {
            if(obj1 == obj2)
                return 0;
            else if(obj1 != null && obj2 != null)
                return StringUtils2.getStringComparator().compare(obj1.getName(), obj2.getName());
            else
                return obj1 == null ? -1 : 1;
        }

        /**
         * Equal only to itself, consistent with the inherited hashCode.
         */
        public boolean equals(Object object) {
            return object instanceof RowComparator
                    && this == object;
        }

        public int hashCode() {
            return super.hashCode();
        }

        public int compare(Object obj1, Object obj2) {
            return compareRows((T)(ShortcutRow)obj1, (T)(ShortcutRow)obj2);
        }
    }

    /**
     * Colours leaf command rows blue when the "shortcutSchema" property holds a schema with a
     * parent that defines the command locally, and black otherwise. Group rows turn blue when any
     * descendant command is local. Column 0 of a leaf row also takes a caption and icon from
     * UIManager keys made of ShortcutManager.getKeyPrefix(), the command key, and ".caption" or
     * ".icon".
     */
    private static class ShortcutCellRenderer extends DefaultTableCellRenderer
    {
        private Color selectedColor;
        private Color defaultColor;

        private ShortcutCellRenderer()
        {
            selectedColor = new Color(0, 0, 255);
            defaultColor = new Color(0, 0, 0);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            ShortcutSchema schema = (ShortcutSchema)table.getClientProperty("shortcutSchema");
            Icon cmdIcon = null;
            // UIManager.getInt returns 0 when the key holds no Integer, giving no gap.
            int gap = UIManager.getInt("HLabel.iconTextGap");
            setIconTextGap(gap);

            // If the schema exists, update the foreground color.
            if (schema != null) {
                // Column 0 is read whatever column is being rendered, so both cells of a row get
                // the same colour.
                Object obj = table.getValueAt( row, 0 );
                if(obj instanceof ShortcutNode) {
                    ShortcutNode node = (ShortcutNode) obj;
                    if(node.getChildren().size() == 0) {
                        // Highlight commands that are defined locally in this schema.
                        if (schema.getParent() != null) {
                            if (!schema.getLocalShortcutKeys().contains(node.getCommandKey())) {
                                this.setForeground(defaultColor);
                            }
                            else {
                                this.setForeground(selectedColor);
                            }
                        }

                        if (column == 0) {
                            // A caption registered in UIManager replaces the node shown in column
                            // 0.
                            Object uiValue = UIManager.get(ShortcutManager.getKeyPrefix() + node.getCommandKey() + ".caption");
                            if (uiValue instanceof String) {
                                value = (String)uiValue;
                            }

                            // Icon lookup order: the schema's command icon, then the UIManager
                            // ".icon" entry, then Icons.DUMMY.
                            cmdIcon = schema.getCommandIcon(node.getCommandKey());
                            if (cmdIcon == null) {
                                uiValue = UIManager.get(ShortcutManager.getKeyPrefix() + node.getCommandKey() + ".icon");
                                if (uiValue instanceof Icon) {
                                    cmdIcon = (Icon)uiValue;
                                }
                                else {
                                    // Not found so lets load the default generic shortcut icon.
                                    cmdIcon = Icons.DUMMY.getIcon();
                                }
                            }
                        }
                    }
                    else if (hasOverriddenChild(node, schema)) {
                        this.setForeground(selectedColor);
                    }
                }
            }
            // cmdIcon is set only for column 0 of leaf rows with a schema; in every other case
            // setIcon is not called.
            if (cmdIcon != null) {
                this.setIcon(cmdIcon);
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        /**
         * Depth-first search for a leaf whose command key is local to schema. It returns false for
         * schemas without a parent, matching the leaf colouring, which also needs a parent.
         */
        private boolean hasOverriddenChild(ShortcutNode node, ShortcutSchema schema) {
            if (schema.getParent() != null) {
                List<ShortcutNode> children = node.getChildren();
                if (children.size() == 0) {
                    return schema.getLocalShortcutKeys().contains(node.getCommandKey());
                }
                else {
                    for(ShortcutNode child : children) {
                        if (hasOverriddenChild(child, schema)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }


    /**
     * Adds an icon to the default list rendering: the shortcut's own icon if it has one, otherwise
     * a keyboard or mouse icon by shortcut type. Other values keep the default rendering.
     */
    public static class ShortcutListRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (c instanceof JLabel) {
                if (value instanceof KeyboardShortcut) {
                    if (((KeyboardShortcut)value).getIcon() != null) {
                        ((JLabel)c).setIcon(((KeyboardShortcut)value).getIcon());
                    }
                    else {
                        ((JLabel)c).setIcon(ShortcutIcons.loadIcon("icons/keyboard.png"));
                    }
                }
                else if (value instanceof MouseShortcut) {
                    if (((MouseShortcut)value).getIcon() != null) {
                        ((JLabel)c).setIcon(((MouseShortcut)value).getIcon());
                    }
                    else {
                        ((JLabel)c).setIcon(ShortcutIcons.loadIcon("icons/mouse.png"));
                    }
                }
            }
            return c;
        }
    }

    /**
     * Dialog where the user presses a new shortcut for the editor's selected command. It stores
     * its field in the editor's _shortcutField, so the conflict panel and updateConflictChoices
     * work on the same field. OK stays disabled until the field holds a shortcut.
     */
    private class AddShortcutDialog extends StandardDialog2 {

        public AddShortcutDialog(Component owner, String title) {
            super(owner, title);
            init();
            // updateOkEnabled reads _shortcutField and the default button, so it runs after init.
            updateOkEnabled();
        }

        @Override
        protected String getTitleText() {
            return "Define a new shortcut.";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel mainPanel = createFormPanel();

            // Create our shortcut field
            _shortcutField = new ShortcutField(1);

            // Create a box containing the shortcut field
            String shortcutLabel = "Press new shortcut";
            JLabel lbl = new RecordableLabel(ShortcutEditorPanel.this.getResourceBundle().getString("Shortcut.pressNew.text"));
            lbl.setDisplayedMnemonic(ShortcutEditorPanel.this.getResourceBundle().getString("Shortcut.pressNew.mnemonic").charAt(0));
            lbl.setLabelFor(_shortcutField);

            Box hBox = Box.createHorizontalBox();
            hBox.add(lbl);
            hBox.add(Box.createHorizontalGlue());

            Box vBox = Box.createVerticalBox();
            vBox.add(hBox);
            vBox.add(_shortcutField);

            // Added before the conflict panel is built, so ConflictListener takes this listener
            // over and replays events to it.
            _shortcutField.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent changeEvent) {
                    updateOkEnabled();
                }
            });
            int prefHeight = vBox.getPreferredSize().height;
            // Caps the height at the preferred value so the form row does not stretch vertically.
            vBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, prefHeight));
            vBox.setBorder(new PaddingBorder(3,3,9,3));
            mainPanel.addComponentRow(0, 0, vBox, true);

            // Create a panel for conflict information
            JPanel cPanel = ShortcutEditorPanel.this.createConflictingShortcutPanel();
            prefHeight = cPanel.getPreferredSize().height;
            cPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, prefHeight));
            cPanel.setBorder(new PaddingBorder(3,3,9,3));
            mainPanel.addComponentRow(0, 1, cPanel, true);
            return mainPanel;
        }

        private void updateOkEnabled() {
            boolean enabled = StringUtils2.isNotEmpty(_shortcutField.getShortcut());
            getDefaultButton2().setEnabled(enabled);
        }

        /**
         * Gathers every key stroke of the keyboard shortcuts defined locally in the manager's base
         * schema; submit refuses a new shortcut that reuses any of them.
         */
        private Set<KeyStroke> getRegisteredKeyStrokes() {
            Set<KeyStroke> keys = new HashSet<KeyStroke>();
            ShortcutSchemaBase base = ShortcutManager.getInstance().getBaseSchema();
            for (String key : base.getShortcutKeys()) {
                for (Shortcut s : base.getLocalShortcuts(key)) {
                    if (s instanceof KeyboardShortcut) {
                        for (KeyStroke ks : ((KeyboardShortcut)s).getKeyStrokes()) {
                            keys.add(ks);
                        }
                    }
                }
            }
            return keys;
        }

        @Override
        public void submit()
        {
            // Without a selected schema and command nothing is added, but super.submit still runs
            // below.
            if(getSelectedShortcutSchema() != null && getSelectedCommand() != null) {
                final Shortcut sc = _shortcutField.getShortcut();
                // A shortcut whose text contains "Unknown" is rejected and the dialog stays open.
                if (sc.toString().indexOf("Unknown") >= 0) {
                    return;
                }
                Set<KeyStroke> registered = getRegisteredKeyStrokes();
                if (sc instanceof KeyboardShortcut) {
                    KeyboardShortcut ksc = (KeyboardShortcut)sc;
                    // If any key stroke of a multi-stroke shortcut is already registered, the
                    // whole shortcut is refused: a message is shown and the dialog stays open.
                    for (KeyStroke s : ksc.getKeyStrokes()) {
                        if (registered.contains(s)) {
                            HOptionPane.showTranslated(
                                    null, "Attempting to override a menu mnemonic. Please choose a different key stroke for your shortcut.",
                                    "Creating Shortcut", 1);
                            return;
                        }
                    }
                }
                // Conflicts with other commands ask the user, with the message chosen by
                // isConflictedShortcutsAllowed. A result of CANCEL_OPTION or DEFAULT_OPTION (-1)
                // leaves the dialog open. YES_OPTION removes the other commands' conflicting
                // shortcuts first. Any other result, such as NO_OPTION, adds the shortcut and
                // keeps the conflicts.
                if (getSelectedShortcutSchema().findConflicts(getSelectedCommand(), sc).size() != 0) {
                    int result = 0;
                    if (isConflictedShortcutsAllowed()) {
                        result = HOptionPane.showMessageOfType(ShortcutEditorPanel.this,
                                ShortcutEditorPanel.this.getResourceBundle().getString("Shortcut.configs.message1"),
                                ShortcutEditorPanel.this.getResourceBundle().getString("Shortcut.configs.title"),
                                1, 3);
                    } else {
                        result = HOptionPane.showMessageOfType(ShortcutEditorPanel.this,
                                ShortcutEditorPanel.this.getResourceBundle().getString("Shrotcut.configs.message2"),
                                ShortcutEditorPanel.this.getResourceBundle().getString("Shortcut.configs.title"),
                                2, 2);
                    }
                    if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.DEFAULT_OPTION) {
                        return;
                    }

                    else if (result == JOptionPane.YES_OPTION) {
                        getSelectedShortcutSchema().removeConflicts(getSelectedCommand(), sc);
                    }
                }

                // Add the shortcut
                addShortcut(getSelectedCommand(), sc, true);

                // Update the shortcut list and put the current shortcut at the top
                // of the list of shortcuts for the selected command.
                selectedCommandChanged(false);
            }

            // The add above uses refresh true, so a command without local shortcuts gets only the
            // new one locally, not copies of the inherited ones. selectedCommandChanged has
            // already reloaded the list before the dialog closes here.
            super.submit();
            updateEditable();

        }

        @Override
        public void cancel()
        {
            super.cancel();
            updateEditable();
        }
    }
}
