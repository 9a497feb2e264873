// Stand-in for the vendor's shortcut editor panel: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.JideBoxLayout;

/**
 * Edits the shortcuts of the schemas of a {@link ShortcutSchemaManager}: a schema selector with
 * copy and delete, a filter, the list of commands, the shortcuts of the selected command, and a
 * field to type a new shortcut, with the commands it would conflict with. Subclasses replace
 * the parts through the create methods.
 */
public class ShortcutEditor extends JPanel {

    /** Copies the selected schema; public so the program's copy action can anchor its popup to it. */
    public AbstractButton _copyButton;
    protected AbstractButton _deleteButton;
    protected AbstractButton _removeButton;
    protected AbstractButton _addButton;
    protected JLabel _parentSchemaLabel;
    protected ShortcutField _shortcutField;
    protected JComboBox _schemaComboBox;
    /** Limits the command list to the commands whose shortcuts the selected schema sets itself. */
    protected JCheckBox _overriddenOnlyCheckBox;

    private final ShortcutSchemaManager shortcutSchemaManager;
    private final boolean addPopupListener;
    private ShortcutSchema selectedShortcutSchema;
    private String selectedCommand;
    private boolean multipleShortcutsAllowed = true;
    private boolean conflictedShortcutsAllowed = true;
    private JList commandList;
    private JList shortcutList;
    private QuickFilterField filterField;
    private JLabel conflictLabel;
    private JComboBox conflictCombo;
    private ResourceBundle resourceBundle;

    public ShortcutEditor(ShortcutSchemaManager manager, boolean addPopupListener) {
        this.shortcutSchemaManager = manager;
        this.addPopupListener = addPopupListener;
        setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 6));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        _shortcutField = new ShortcutField(1);
        initComponents();
        initData(true);
    }

    public ShortcutSchemaManager getShortcutSchemaManager() {
        return shortcutSchemaManager;
    }

    /** Texts of the editor: labels, mnemonics and messages under "Shortcut." keys. */
    public ResourceBundle getResourceBundle() {
        if (resourceBundle == null) {
            resourceBundle = new ListResourceBundle() {
                @Override
                protected Object[][] getContents() {
                    return new Object[][] {
                        {"Shortcut.configs.title", "Keyboard Shortcuts"},
                        {"Shortcut.schemaName.text", "Schema name:"},
                        {"Shortcut.schemaName.mnemonic", "N"},
                        {"Shortcut.input.enter", "Enter a name for the new schema"},
                        {"Shortcut.nameIsEmpty.text", "The name cannot be empty"},
                        {"Shortcut.nameIsUsed.text", "The name \"{0}\" is already used"},
                        {"Shortcut.basedOn.text", "Based on: {0}"},
                        {"Shortcut.existing.text", "Shortcuts of the selected command:"},
                        {"Shortcut.existing.mnemonic", "S"},
                        {"Shortcut.pressNew.text", "Press the new shortcut:"},
                        {"Shortcut.pressNew.mnemonic", "P"},
                        {"Shortcut.remove.text", "Remove"},
                        {"Shortcut.remove.mnemonic", "R"},
                        {"Shortcut.add.text", "Add"},
                        {"Shortcut.copy.text", "Copy"},
                        {"Shortcut.delete.text", "Delete"},
                        {"Shortcut.conflicts.text", "Conflicts with:"},
                        {"Shortcut.filter.text", "Find:"},
                        {"Shortcut.overriddenOnly.text", "Show overridden shortcuts only"},
                        {"Shortcut.configs.message1",
                            "The shortcut is already assigned to other commands. Remove it from them?"},
                        // The key is spelled as the callers ask for it.
                        {"Shrotcut.configs.message2",
                            "The shortcut is already assigned to other commands. It will be removed from them."},
                    };
                }
            };
        }
        return resourceBundle;
    }

    /** Lays the editor out from its parts. */
    protected void initComponents() {
        add(createSchemaPanel(), JideBoxLayout.FIX);
        add(createShortcutFilterPanel(), JideBoxLayout.FIX);
        add(createShortcutListPanel(), JideBoxLayout.VARY);
        add(createButtonPanel(), JideBoxLayout.FIX);
    }

    /** The schema selector with the copy and delete buttons and the "based on" label. */
    protected JPanel createSchemaPanel() {
        ResourceBundle rb = getResourceBundle();
        _schemaComboBox = new JComboBox();
        _schemaComboBox.addItemListener(e -> selectedSchemaChanged());
        _copyButton = new JButton(rb.getString("Shortcut.copy.text"));
        _copyButton.addActionListener(e -> copySchema());
        _deleteButton = new JButton(rb.getString("Shortcut.delete.text"));
        _deleteButton.addActionListener(e -> deleteSchema());
        _parentSchemaLabel = new JLabel();
        JPanel panel = new JPanel(new BorderLayout(4, 2));
        panel.add(_schemaComboBox, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttons.add(_copyButton);
        buttons.add(_deleteButton);
        panel.add(buttons, BorderLayout.EAST);
        panel.add(_parentSchemaLabel, BorderLayout.SOUTH);
        return panel;
    }

    private void copySchema() {
        ShortcutSchema source = getSelectedShortcutSchema();
        if (source == null) {
            return;
        }
        String base = source.getName() + " copy";
        String name = base;
        for (int i = 2; shortcutSchemaManager.getShortcutSchema(name) != null; i++) {
            name = base + " " + i;
        }
        ShortcutSchema copy = new ShortcutSchema(name, source);
        shortcutSchemaManager.addShortcutSchema(copy);
        shortcutSchemaManager.setActiveShortcutSchemaName(name);
        initData(false);
    }

    private void deleteSchema() {
        ShortcutSchema schema = getSelectedShortcutSchema();
        if (schema != null && schema.isEditable()) {
            shortcutSchemaManager.removeShortcutSchema(schema.getName());
            initData(false);
        }
    }

    /** The field that filters the commands. */
    protected QuickFilterField createFilterField() {
        return new QuickFilterField();
    }

    /** The field that filters the commands, once made. */
    public QuickFilterField getFilterField() {
        return filterField;
    }

    /** A field that filters the command list. */
    protected JPanel createShortcutFilterPanel() {
        filterField = createFilterField();
        filterField.getTextField().getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateCommandList();
            }

            public void removeUpdate(DocumentEvent e) {
                updateCommandList();
            }

            public void changedUpdate(DocumentEvent e) {
                updateCommandList();
            }
        });
        _overriddenOnlyCheckBox = new JCheckBox(getResourceBundle().getString("Shortcut.overriddenOnly.text"));
        _overriddenOnlyCheckBox.addActionListener(e -> updateCommandList());
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        JLabel label = new JLabel(getResourceBundle().getString("Shortcut.filter.text"));
        label.setLabelFor(filterField);
        panel.add(label, BorderLayout.WEST);
        panel.add(filterField, BorderLayout.CENTER);
        panel.add(_overriddenOnlyCheckBox, BorderLayout.EAST);
        return panel;
    }

    /** The list of commands. */
    protected JPanel createShortcutListPanel() {
        commandList = new JList(new DefaultListModel());
        commandList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                Object value = commandList.getSelectedValue();
                selectedCommand = value == null ? null : value.toString();
                selectedCommandChanged(false);
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(commandList), BorderLayout.CENTER);
        return panel;
    }

    /** The shortcuts of the selected command, the new-shortcut field and the add/remove buttons. */
    public JPanel createButtonPanel() {
        ResourceBundle rb = getResourceBundle();
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.add(createCommandShortcutsPanel(), BorderLayout.CENTER);
        _addButton = new JButton(rb.getString("Shortcut.add.text"));
        _addButton.addActionListener(e -> {
            Shortcut s = _shortcutField.getShortcut();
            ShortcutSchema schema = getSelectedShortcutSchema();
            if (s != null && schema != null && schema.isEditable() && getSelectedCommand() != null) {
                if (!isConflictedShortcutsAllowed()) {
                    schema.removeConflicts(getSelectedCommand(), s);
                }
                schema.addShortcut(getSelectedCommand(), s);
                _shortcutField.setShortcut(null);
                selectedCommandChanged(true);
            }
        });
        _removeButton = new JButton(rb.getString("Shortcut.remove.text"));
        _removeButton.addActionListener(e -> {
            Object value = shortcutList == null ? null : shortcutList.getSelectedValue();
            ShortcutSchema schema = getSelectedShortcutSchema();
            if (value instanceof Shortcut && schema != null && getSelectedCommand() != null) {
                schema.removeShortcut(getSelectedCommand(), (Shortcut) value);
                selectedCommandChanged(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttons.add(_addButton);
        buttons.add(_removeButton);
        panel.add(buttons, BorderLayout.SOUTH);
        JPanel entry = new JPanel(new BorderLayout(4, 2));
        JLabel press = new JLabel(rb.getString("Shortcut.pressNew.text"));
        press.setLabelFor(_shortcutField);
        entry.add(press, BorderLayout.WEST);
        entry.add(_shortcutField, BorderLayout.CENTER);
        entry.add(createConflictingShortcutPanel(), BorderLayout.SOUTH);
        panel.add(entry, BorderLayout.NORTH);
        return panel;
    }

    /** The shortcuts of the selected command. */
    protected JPanel createCommandShortcutsPanel() {
        shortcutList = new JList(new DefaultListModel());
        shortcutList.addListSelectionListener(e -> updateEditable());
        JPanel panel = new JPanel(new BorderLayout(0, 2));
        JLabel label = new JLabel(getResourceBundle().getString("Shortcut.existing.text"));
        label.setLabelFor(shortcutList);
        panel.add(label, BorderLayout.NORTH);
        panel.add(new JScrollPane(shortcutList), BorderLayout.CENTER);
        return panel;
    }

    /** A label and a combo box naming the commands the typed shortcut already belongs to. */
    protected JPanel createConflictingShortcutPanel() {
        conflictLabel = new JLabel(getResourceBundle().getString("Shortcut.conflicts.text"));
        conflictCombo = new JComboBox();
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        panel.add(conflictLabel);
        panel.add(conflictCombo);
        _shortcutField.addChangeListener(e -> {
            Shortcut s = _shortcutField.getShortcut();
            ShortcutSchema schema = getSelectedShortcutSchema();
            List<String> conflicts = s == null || schema == null ? new ArrayList<>() : schema.findConflicts(getSelectedCommand(), s);
            conflictCombo.setModel(new DefaultComboBoxModel(conflicts.toArray()));
            conflictLabel.setEnabled(!conflicts.isEmpty());
            conflictCombo.setEnabled(!conflicts.isEmpty());
        });
        conflictLabel.setEnabled(false);
        conflictCombo.setEnabled(false);
        return panel;
    }

    /** Fills the schema selector from the manager and selects the active schema. */
    protected void initData(boolean initial) {
        if (_schemaComboBox == null || shortcutSchemaManager == null) {
            return;
        }
        _schemaComboBox.setModel(new DefaultComboBoxModel(shortcutSchemaManager.getShortcutSchemas()));
        _schemaComboBox.setSelectedItem(shortcutSchemaManager.getActiveShortcutSchema());
        setSelectedShortcutSchema(shortcutSchemaManager.getActiveShortcutSchema());
    }

    /** Called when another schema is picked. */
    protected void selectedSchemaChanged() {
        Object item = _schemaComboBox == null ? null : _schemaComboBox.getSelectedItem();
        if (item instanceof ShortcutSchema) {
            ShortcutSchema schema = (ShortcutSchema) item;
            shortcutSchemaManager.setActiveShortcutSchemaName(schema.getName());
            setSelectedShortcutSchema(schema);
            if (_parentSchemaLabel != null) {
                _parentSchemaLabel.setVisible(schema.getParent() != null);
                if (schema.getParent() != null) {
                    _parentSchemaLabel.setText(java.text.MessageFormat.format(getResourceBundle().getString("Shortcut.basedOn.text"),
                            schema.getParent().getName()));
                }
            }
        }
        updateEditable();
    }

    /** Called when another command is selected, or a shortcut was added to it. */
    protected void selectedCommandChanged(boolean addCommand) {
        if (shortcutList != null) {
            DefaultListModel model = new DefaultListModel();
            ShortcutSchema schema = getSelectedShortcutSchema();
            if (schema != null && selectedCommand != null) {
                for (Shortcut s : schema.getShortcuts(selectedCommand)) {
                    model.addElement(s);
                }
            }
            shortcutList.setModel(model);
        }
        updateEditable();
    }

    /** Enables the buttons for what is selected. */
    protected void updateEditable() {
        ShortcutSchema schema = getSelectedShortcutSchema();
        boolean editable = schema != null && schema.isEditable() && getSelectedCommand() != null;
        if (_addButton != null) {
            _addButton.setEnabled(editable);
        }
        if (_removeButton != null) {
            _removeButton.setEnabled(editable && shortcutList != null && shortcutList.getSelectedValue() != null);
        }
        if (_deleteButton != null) {
            _deleteButton.setEnabled(schema != null && schema.isEditable());
        }
    }

    /** Refills the command list for the filter text. */
    protected void updateCommandList() {
        if (commandList == null) {
            return;
        }
        String filter = filterField == null ? "" : filterField.getText().trim().toLowerCase();
        DefaultListModel model = new DefaultListModel();
        ShortcutSchema schema = getSelectedShortcutSchema();
        if (schema != null) {
            boolean overriddenOnly = _overriddenOnlyCheckBox != null && _overriddenOnlyCheckBox.isSelected()
                    && schema.getParent() != null;
            for (String command : overriddenOnly ? schema.getLocalShortcutKeys() : schema.getShortcutKeys()) {
                if (filter.isEmpty() || command.toLowerCase().contains(filter)) {
                    model.addElement(command);
                }
            }
        }
        commandList.setModel(model);
        if (selectedCommand != null) {
            commandList.setSelectedValue(selectedCommand, true);
        }
    }

    /** Shows the data of the selected schema again; the shortcuts too when a command is selected. */
    private void refreshCommandList() {
        updateCommandList();
        if (selectedCommand != null) {
            selectedCommandChanged(false);
        }
    }

    public ShortcutSchema getSelectedShortcutSchema() {
        return selectedShortcutSchema;
    }

    public void setSelectedShortcutSchema(ShortcutSchema schema) {
        this.selectedShortcutSchema = schema;
        refreshCommandList();
    }

    public String getSelectedCommand() {
        return selectedCommand;
    }

    /**
     * Makes the command the selected one, and selects it in the command list when it is there.
     */
    public void setSelectedCommand(String command) {
        selectedCommand = command;
        if (commandList != null && command != null && !command.equals(commandList.getSelectedValue())) {
            commandList.setSelectedValue(command, true);
        }
    }

    public boolean isConflictedShortcutsAllowed() {
        return conflictedShortcutsAllowed;
    }

    /**
     * @param allowed false to take a shortcut away from the other commands when it is added to one
     */
    public void setConflictedShortcutsAllowed(boolean allowed) {
        conflictedShortcutsAllowed = allowed;
    }

    public boolean isMultipleShortcutsAllowed() {
        return multipleShortcutsAllowed;
    }

}
