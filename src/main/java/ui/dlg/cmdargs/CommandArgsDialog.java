/*
 * Provides a modal dialog for editing the arguments of a named command, laid out as a table with
 * Name, Comments, Default Value and Optional columns. Construction runs init(), which builds the
 * body through createBodyComponent and createArgsPanel and then loads the given arguments into
 * ArgsTableModel. ArgsTablePanel owns that model and the table. Its add, remove and move actions
 * change the model's CommandArgs list in place and then fire a full data change. getCommand hands
 * back the model's CommandArgs, not the instance passed to the constructor.
 */
package ui.dlg.cmdargs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.TclCommandManager;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.cmd.custom.CommandArgument;
import ui.frmwork.cmd.custom.CommandArgs;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.FilteredInputPopup;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.utils.swing.table.editor.ClearableTextCellEditor;
import ui.utils.table.FilterableTable2;

/**
 * The constructor's command is only read during init; all later edits go to the CommandArgs held
 * by ArgsTableModel.
 */
class CommandArgsDialog extends StandardDialog2 {
    private static final String DIALOG_TITLE = "Define Command Arguments";

    private ResourceJButton referenceButton;
    private CommandArgs command;
    private final String commandName;
    private ArgsTablePanel argsPanel;

    /**
     * Fields are assigned before init() because init reads command, and the Reference button
     * listener reads commandName.
     */
    public CommandArgsDialog(Dialog owner, CommandArgs command, String commandName) {
        super(owner, DIALOG_TITLE);
        this.command = command;
        this.commandName = commandName;
        init();
    }

    /**
     * Returns the table model's CommandArgs, which holds the edited argument list, so callers see
     * the user's changes.
     */
    public CommandArgs getCommand() {
        return argsPanel.getArgsModel().getCommand();
    }

    @Override
    protected void initButtons(final JPanel buttonPanel) {
        final JPanel buttonPanel2 = new JPanel();
        setButtonLayout(buttonPanel2);
        super.initButtons(buttonPanel2);
        buttonPanel.setLayout(new BorderLayout());
        referenceButton = new ResourceJButton("Reference", Messages.CmdLineArgsDialog_REFERENCE);
        referenceButton.setActionCommand("reference");
        referenceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Opens help for the command named at construction, with this dialog passed as the
                // parent.
                TclCommandManager.getInstance().showCommandHelp(commandName, CommandArgsDialog.this);
            }
        });
        final JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        leftPanel.add(referenceButton);
        buttonPanel.add(leftPanel, BorderLayout.WEST);
        buttonPanel.add(buttonPanel2, BorderLayout.CENTER);
    }

    @Override
    protected JComponent findInitialFocus() {
        return this.okButton;
    }

    @Override
    protected void init() {
        super.init();

        // closing the window acts like clicking the dismiss button
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                final ResourceJButton close = CommandArgsDialog.this.getDismissButton();
                if (close != null && close.isVisible()) {
                    close.doClick(true);
                }
            }
        });
        // With DO_NOTHING_ON_CLOSE, the window closes only through the dismiss button's click; if
        // that button is null or hidden, closing does nothing.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setEscapeKeyEnabled(false);
        this.setEnterKeyEnabled(false);
        // A null command leaves the table empty. Each argument is wrapped in a new
        // CommandArgument, and addArgument drops any whose name is already present.
        if (command != null) {
            for (final CommandArgument argument : command.getArguments()) {
                argsPanel.getArgsModel().addArgument(new CommandArgument(argument));
            }
        }
        // One data-changed event after the whole batch; addArgument itself fires none.
        argsPanel.getArgsModel().fireTableDataChanged();

        // Lets the panel reset its anchor row when no arguments were loaded.
        argsPanel.updateButtonStates();
    }

    @Override
    public void onEscKey() {
        if (argsPanel.isAddingArgument()) {
            argsPanel.setAddingArgument(false);
        } else {
            final Component owner = this.getFocusOwner();
            if (!(owner instanceof FilterableTable2)) {
                super.cancel();
            }
        }
    }

    @Override
    public void submit() {
        super.submit();
    }

    @Override
    protected String getTitleText() {
        String title = "Configure command line arguments for '" + commandName + "' command.\n";
        title += "Blank default values signify no default value. ";
        title += "Empty default values must be specified with \"\".";
        return title;
    }

    @Override
    protected Component createBodyComponent() {
        final JPanel buttonPanel = createContentPanel();
        buttonPanel.add(createArgsPanel(), BorderLayout.CENTER);
        return buttonPanel;
    }

    protected Component createArgsPanel() {
        //add the command args panel
        argsPanel = new ArgsTablePanel();
        // Base size of 530 by 170, scaled by ComponentUtils before it is applied.
        final Dimension size = new Dimension(530, 170);
        argsPanel.setPreferredSize(ComponentUtils.scaledCopy(size));
        return argsPanel;
    }

    /**
     * Table model backed directly by a CommandArgs list: each row is one CommandArgument, at the
     * same index as in that list.
     */
    private static class ArgsTableModel extends AbstractTableModel {
        private static final int COL_NAME = 0;
        private static final int COL_COMMENTS = 1;
        private static final int COL_DEFAULT = 2;
        private static final int COL_OPTIONAL = 3;

        private CommandArgs command = new CommandArgs();

        /**
         * Throws ArrayIndexOutOfBoundsException for a view index outside 0 to 3.
         */
        private int toModelColumn(int viewColIndex) {
            return columnOrder()[viewColIndex];
        }

        /**
         * Linear search of the order array; returns -1 when the model index is not in it.
         */
        private int toViewColumn(int modelColIndex) {
            final int length = columnOrder().length;
            for (int i = 0; i < length; i++) {
                if (columnOrder()[i] == modelColIndex) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * The order is the identity here, so view and model column indices match. A new array is
         * built on every call.
         */
        private int[] columnOrder() {
            return new int[]{COL_NAME, COL_COMMENTS, COL_DEFAULT, COL_OPTIONAL};
        }

        public int getRowCount() {
            return command.size();
        }

        public CommandArgs getCommand() {
            return command;
        }

        public int getColumnCount() {
            return columnOrder().length;
        }

        protected void populateFromIterator(Iterator iterator) {
        }

        public ArrayList<String> getArgumentNames() {
            final ArrayList<String> names = new ArrayList<String>();
            for (final CommandArgument argument : command.getArguments()) {
                names.add(argument.getName());
            }
            return names;
        }

        public boolean isCellEditable(int rowIndex, int colIndex) {
            // Every column is editable; the switch has only a default branch.
            switch (colIndex) {
                default:
                    return true;
            }
        }

        @Override
        public String getColumnName(int viewColIndex) {
            switch (toModelColumn(viewColIndex)) {
                case COL_NAME:
                    return "Name";
                case COL_COMMENTS:
                    return "Comments";
                case COL_DEFAULT:
                    return "Default Value";
                case COL_OPTIONAL:
                    return "Optional";
            }
            return "";
        }

        public void setValueAt(Object aValue, int rowIndex, int viewColIndex) {
            // Writes straight into the stored CommandArgument. Unlike setNameAt, the name is
            // neither trimmed nor checked for duplicates. No event is fired here; the table's own
            // edit handling or the callers refresh the view.
            final CommandArgument argument = command.getArgument(rowIndex);
            switch (toModelColumn(viewColIndex)) {
                case COL_NAME:
                    argument.setName((String) aValue);
                    break;
                case COL_COMMENTS:
                    argument.setComment((String) aValue);
                    break;
                case COL_DEFAULT:
                    argument.setDefaultValue((String) aValue);
                    break;
                case COL_OPTIONAL:
                    // The cast assumes the Optional editor supplies a Boolean, as CheckBoxEditor's
                    // commit does.
                    argument.setOptional((Boolean) aValue);
                    break;
            }
        }

        public Object getValueAt(int rowIndex, int viewColIndex) {
            final CommandArgument argument = command.getArgument(rowIndex);
            switch (toModelColumn(viewColIndex)) {
                case COL_NAME:
                    return argument.getName();
                case COL_COMMENTS:
                    return argument.getComment();
                case COL_DEFAULT:
                    return argument.getDefaultValue();
                case COL_OPTIONAL:
                    // The boolean is autoboxed, which matches the Boolean class reported for this
                    // column.
                    return argument.isOptional();
            }
            return "";
        }

        protected void addPopupItems(JPopupMenu popup) {
        }

        @Override
        public Class getColumnClass(int viewColIndex) {
            switch (toModelColumn(viewColIndex)) {
                case COL_NAME:
                case COL_COMMENTS:
                case COL_DEFAULT:
                    return String.class;
                case COL_OPTIONAL:
                    return Boolean.class;
            }

            return String.class;
        }

        public void setNameAt(int row, String name) {
            final CommandArgument argument = command.getArgument(row);
            // Stores the trimmed name, so " a " becomes "a"; null is kept as null.
            argument.setName(name != null ? name.trim() : null);
        }

        public int getSize() {
            return command.size();
        }

        public String getNameAt(int row) {
            return command.getArgument(row).getName();
        }

        /**
         * Mutators below fire no table events; callers must fire fireTableDataChanged after them.
         */
        public void remove(int row) {
            command.remove(row);
        }

        public void clear() {
            command.clear();
        }

        public void addArgument(CommandArgument argument) {
            // Duplicate names are ignored silently, by exact, case-sensitive equality, so "Arg"
            // and "arg" can both exist.
            if (!containsName(argument.getName())) {
                command.addArgument(argument);
            }
        }

        public int indexOfName(String argName) {
            // Returns the row of the first argument whose name equals argName, or -1.
            int row = 0;
            for (final CommandArgument argument : command.getArguments()) {
                if (argument.getName().equals(argName)) {
                    return row;
                }
                row++;
            }
            return -1;
        }

        public void renameArgument(String oldName, String newName) {
            // Unknown old names are a no-op. The new name is not checked against existing names.
            int row = indexOfName(oldName);
            if (row == -1) {
                return;
            }
            command.getArgument(row).setName(newName);
        }

        public boolean containsName(String argName) {
            for (final CommandArgument argument : command.getArguments()) {
                if (argument.getName().equals(argName)) {
                    return true;
                }
            }
            return false;
        }

        public void swapRows(int row1, int row2) {
            // Swaps within the list returned by getArgumentList, so the change reaches the model
            // only if that list is the live backing list. Out-of-range rows throw
            // IndexOutOfBoundsException.
            Collections.swap(command.getArgumentList(), row1, row2);
        }
    }

    /**
     * Table panel that creates the model and table and implements the add, remove and move-row
     * actions of ManagedTablePanel.
     */
    private static class ArgsTablePanel extends ManagedTablePanel {
        private ArgsTableModel argsModel;
        /**
         * Row index used as a selection anchor, or -1 for none. It follows a row when it moves and
         * is reset when that row is removed or the table empties.
         */
        private int anchorRow;
        /**
         * True from the moment the add-argument popup is shown until an argument is added or ESC
         * clears it.
         */
        private boolean addingArgument;

        public ArgsTablePanel() {
            super("", Messages.CmdLineArgsDialog_CUSTOM_COMMANDS_TABLE);
            String tableName = "Custom Commands Table";
            init();
        }

        public ArgsTableModel getArgsModel() {
            return argsModel;
        }

        public boolean isAddingArgument() {
            return addingArgument;
        }

        public void setAddingArgument(boolean addingArgument) {
            this.addingArgument = addingArgument;
        }

        protected FilterableTable2 createTable() {
            // argsModel is created here, so it stays null until the base panel's init calls
            // createTable.
            argsModel = new ArgsTableModel();
            final FilterableTable2 table = new FilterableTable2(getResource()) {

                @Override
                public TableCellEditor createColumnEditor(int viewColIndex) {
                    // Editors are chosen by view column: text editors for the first three columns
                    // and CheckBoxEditor for Optional. Any other index gets null.
                    if (viewColIndex == 0) {
                        return new ClearableTextCellEditor();
                    } else if (viewColIndex == 1) {
                        return new ClearableTextCellEditor();
                    } else if (viewColIndex == 2) {
                        return new ClearableTextCellEditor();
                    } else if (viewColIndex == 3) {
                        return new CheckBoxEditor();
                    }
                    return null;
                }

                @Override
                public TableCellRenderer createColumnRenderer(int viewColIndex) {
                    // The view index is passed to getColumnClass, which itself maps view to model,
                    // so the two stay consistent.
                    return getDefaultRenderer(getModel().getColumnClass(viewColIndex));
                }

                @Override
                public void tableChanged(TableModelEvent e) {
                    super.tableChanged(e);
                    // Repaints after every model event, because fireTableDataChanged is used for
                    // all structural changes.
                    repaint();
                }

            };
            table.setModel(argsModel);
            table.setAutoStartCellEditing(true);
            table.setAlwaysRequestFocusForEditor(true);
            return table;
        }

        @Override
        protected void installSelectionListener() {
            super.installSelectionListener();
            // Turns off row selection on the table once the base listener is installed.
            getTable().setRowSelectionAllowed(false);
        }

        @Override
        protected void installKeys() {
            super.installKeys();
            // Columns must exist before getTableColumn can set their widths.
            final FilterableTable2 table = getTable();
            table.initColumns();

            // The three text columns get 125 units scaled for the display; the Optional column
            // keeps its default width.
            final int width = ComponentUtils.scaleFloat(125f);
            table.getTableColumn(0).setPreferredWidth(width);
            table.getTableColumn(1).setPreferredWidth(width);
            table.getTableColumn(2).setPreferredWidth(width);
        }

        @Override
        protected boolean hasAddAction() {
            return true;
        }

        @Override
        protected void onAdd() {
            showAddArgumentPopup();
        }

        @Override
        protected String getAddActionName() {
            return "Add Argument";
        }

        private void showAddArgumentPopup() {
            final String popupButtonTip =
                    "Enter a unique argument name. Press ENTER to add the argument, ESC to Cancel";
            // Input is limited to ASCII letters, digits, underscore and colon.
            final FilteredInputPopup popup = new FilteredInputPopup("Enter a unique argument name",
                    "Press ENTER to add the argument, ESC to Cancel",
                    "",
                    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_:",
                    Integer.MAX_VALUE, Messages.CmdLineArgsDialog_ENTER_UNIQUE_ARGUMENT_NAME_PRESS);
            final ResourceJideButton addButton = getAddButton();
            // The Add button stays disabled while the popup is open; a successful add turns it
            // back on.
            addButton.setEnabled(false);
            popup.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            popup.addPropertyChangeListener(new CustomCommandsDialog.PopupButtonReEnabler(addButton, popup));
            popup.setOwner(addButton);
            popup.setReturnFocusToOwner(false);
            popup.removeExcludedComponent(addButton);
            // Captured before showing, to place the popup above the button.
            final Point location = addButton.getLocationOnScreen();
            popup.getTextField().setName("CustomCommandsDialog.text_field_add_arg");
            // attaches the key handler to the text field
            new ui.frmwork.str.STRLog.RobotKeyHandler(popup.getTextField());
            popup.getTextField().addActionListener(new AbstractAction() {
                public void actionPerformed(final ActionEvent e) {

                    final String arg = ((JTextField) e.getSource()).getText();
                    // Blank or all-whitespace input falls to the "The name is empty" branch.
                    // Otherwise any earlier red status colour is reset first.
                    if (arg != null && arg.trim().length() > 0) {
                        popup.getStatusLabel().setForeground(null);
                        final String argXtrimmed = arg.trim();
                        // Tested after trimming, so only inner spaces are rejected, for example "a
                        // b".
                        if (argXtrimmed.contains(" ")) {
                            final String msg = "Argument name cannot contain spaces.";
                            final String tiptext = "Argument name cannot contain spaces.";
                            popup.getStatusLabel().setForeground(Color.RED);
                            popup.getStatusLabel().setText(tiptext);
                            popup.getStatusLabel().setToolTipText(ToolTipUtils.wrapHtml(tiptext));
                            return;
                        }
                        // Uses the same exact, case-sensitive comparison as
                        // ArgsTableModel.containsName. The popup stays open so the user can
                        // correct the name.
                        if (containsArgumentName(argXtrimmed)) {
                            String msg = "Argument name '" + argXtrimmed + "' is already defined.";
                            popup.getStatusLabel().setForeground(Color.RED);
                            popup.getStatusLabel().setText(msg);
                            String tiptext = msg;
                            popup.getStatusLabel().setToolTipText(ToolTipUtils.wrapHtml(tiptext));
                        } else {
                            addingArgument = false;
                            // The new argument holds only the trimmed name and is appended as the
                            // last row.
                            argsModel.addArgument(new CommandArgument(argXtrimmed));
                            argsModel.fireTableDataChanged();
                            updateButtonStates();
                            addButton.setEnabled(true);
                            popup.hidePopup();
                        }
                    } else {
                        final String msg = "The name is empty";
                        popup.getStatusLabel().setForeground(Color.RED);
                        popup.getStatusLabel().setText(msg);
                        ToolTipUtils.setTipRecursive(popup.getStatusLabel(), msg);
                    }
                }
            });
            popup.setTimeout(0);
            addingArgument = true;
            // The popup's bottom sits 10 pixels above the button: with the button at y=400 and a
            // popup height of 60, it opens at y=330.
            popup.showPopup(location.x, location.y - 10 - popup.getPreferredSize().height);
        }

        private boolean containsArgumentName(String name) {
            // Builds the full name list from the model and compares each name with equals.
            final ArrayList<String> names = argsModel.getArgumentNames();
            for (final String argName : names) {
                if (argName.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        protected void updateButtonStates() {
            super.updateButtonStates();
            final TableModel model = getTable().getModel();
            if (model.getRowCount() == 0) {
                // An empty table cannot hold an anchor, so it goes back to -1.
                anchorRow = -1;
            }
        }

        @Override
        protected void onRemove2() {
            // Ends any active edit first, so the edited row still exists and indices do not shift
            // under the editor.
            stopCellEditing2();
            final ListSelectionModel selectionModel = getTable().getSelectionModel();
            final ArrayList<Integer> removeRows = new ArrayList<Integer>();
            // Collects selected rows in ascending order and clears the anchor when its row is
            // among them.
            for (int i = 0; i < argsModel.getSize(); i++) {
                boolean isSelected = selectionModel.isSelectedIndex(i);
                if (isSelected) {
                    removeRows.add(i);
                    if (anchorRow == i) {
                        anchorRow = -1;
                    }
                }
            }
            selectionModel.clearSelection();
            // remove from the bottom so the remaining indices stay valid
            Collections.reverse(removeRows);
            for (final Integer row : removeRows) {
                argsModel.remove(row);
            }
            argsModel.fireTableDataChanged();
        }

        @Override
        protected void onAdd2() {
            stopCellEditing2();
            final FilterableTable2 table = getTable();
            final ListSelectionModel selectionModel = table.getSelectionModel();
            final ArrayList<Integer> selected = new ArrayList<Integer>();
            for (int i = 0; i < argsModel.getSize(); i++) {
                boolean isSelected = selectionModel.isSelectedIndex(i);
                if (isSelected) {
                    if (i != 0) {
                        selected.add(i);
                    }
                }
            }
            table.clearSelectionPermanently();

            if (selected.isEmpty()) {
                argsModel.fireTableDataChanged();
                return;
            }
            // Rows are processed in ascending order: with rows 1 and 2 selected, swap(1,0) then
            // swap(2,1) leaves them at 0 and 1 in their original order.
            for (final Integer row : selected) {
                if (anchorRow == row) {
                    anchorRow = row - 1;
                }
                argsModel.swapRows(row, row - 1);
            }
            // Deferred so the selection is restored after the data-changed event below. Each
            // selected row is reselected at its new index, one less than before.
            SwingUtilities.invokeLater(() -> {
                table.setRowSelectionInterval(Math.max(0, selected.get(0) - 1), Math.max(0, selected.get(0) - 1));
                if (selected.size() > 1) {
                    for (int i = 1; i < selected.size(); i++) {
                        final int row = Math.max(0, selected.get(i) - 1);
                        table.addRowSelectionInterval(row, row);
                    }
                }
            });

            argsModel.fireTableDataChanged();
        }

        @Override
        protected void onEdit2() {
            stopCellEditing2();
            final FilterableTable2 table = getTable();
            final ListSelectionModel selectionModel = table.getSelectionModel();
            final ArrayList<Integer> selected = new ArrayList<Integer>();
            for (int i = 0; i < argsModel.getSize(); i++) {
                boolean isSelected = selectionModel.isSelectedIndex(i);
                if (isSelected) {
                    if (i < argsModel.getSize() - 1) {
                        selected.add(i);
                    }
                }
            }
            table.clearSelectionPermanently();

            if (selected.isEmpty()) {
                argsModel.fireTableDataChanged();
                return;
            }
            // move the lowest row first so adjacent selected rows keep their order
            Collections.reverse(selected);
            for (final Integer row : selected) {
                if (anchorRow == row) {
                    anchorRow = row + 1;
                }
                argsModel.swapRows(row, row + 1);
            }
            // selected.get(0) is now the highest moved row. Each row is reselected one lower,
            // clamped to the last index.
            SwingUtilities.invokeLater(() -> {
                table.setRowSelectionInterval(Math.min(argsModel.getSize() - 1, selected.get(0) + 1),
                        Math.min(argsModel.getSize() - 1, selected.get(0) + 1));
                if (selected.size() > 1) {
                    for (int i = 1; i < selected.size(); i++) {
                        final int row = Math.min(argsModel.getSize() - 1, selected.get(i) + 1);
                        table.addRowSelectionInterval(row, row);
                    }
                }
            });

            argsModel.fireTableDataChanged();
        }

        private void stopCellEditing2() {
            if (getTable() != null) {
                if (getTable().getCellEditor() != null) {
                    // stopCellEditing asks the editor to commit its value before the rows are
                    // changed.
                    getTable().getCellEditor().stopCellEditing();
                }
            }
        }

        /**
         * Check-box editor that reads and writes the Optional value through argsModel, not through
         * the editor's own state.
         */
        private class CheckBoxEditor extends BooleanCellEditor {
            protected boolean isCheckedAt(final int row, final int column) {
                // Converts view indices to model indices. getValueAt then maps the column again
                // through the identity column order, so it reaches the same column.
                final int modelColumn = ArgsTablePanel.this.getTable().convertColumnIndexToModel(column);
                final int modelRow = ArgsTablePanel.this.getTable().convertRowIndexToModel(row);
                // The cast assumes the column holds a Boolean, which holds only for the Optional
                // column.
                return (Boolean) argsModel.getValueAt(modelRow, modelColumn);
            }

            protected void commit(final int row, final int column, final boolean isChecked) {
                final int colIndexModel = ArgsTablePanel.this.getTable().convertColumnIndexToModel(column);
                final int rowIndexModel = ArgsTablePanel.this.getTable().convertRowIndexToModel(row);
                // The boolean is autoboxed to match setValueAt's Boolean cast. No table event is
                // fired here.
                argsModel.setValueAt(isChecked, rowIndexModel, colIndexModel);
            }
        }

    }
}
