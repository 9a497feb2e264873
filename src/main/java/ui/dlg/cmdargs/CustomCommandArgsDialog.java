/*
 * Collects user-entered values for the arguments of one custom command in a two-column name/value
 * table, with a hint area below it. The constructor reads the command's arguments. init then
 * copies each argument into the table model and seeds a parallel values list with the argument's
 * default value or an empty string. The table model reads names from its own argument copy but
 * reads and writes values in the dialog's values list, so row i, values element i and argument i
 * must stay aligned. Selecting a row shows that argument's hint, and getValues returns the final
 * list with empty optional entries dropped.
 */
package ui.dlg.cmdargs;

import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.dlg.base.StandardDialog2;
import ui.frmwork.cmd.custom.CommandArgument;
import ui.frmwork.cmd.custom.CommandArgs;
import ui.frmwork.cmd.custom.CommandEntry;
import ui.resources.Messages;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.table.editor.ClearableTextCellEditor;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;

@SuppressWarnings({"EmptyClass", "InstanceofIncompatibleInterface"})
public class CustomCommandArgsDialog extends StandardDialog2 {

    private static String TITLE = "Custom Command Arguments Entry";

    private CommandEntry command;
    private CommandArgs arguments;
    private FilterableTable2 argsTable;
    private ArgsTableModel tableModel;
    private MultilineLabel hintLabel;

    // One entry per argument, in argument order; the table model's setValueAt edits it in place
    // and getValues reads it.
    private ArrayList<String> values = new ArrayList<String>();

    public CustomCommandArgsDialog(Component parent, CommandEntry _command) {
        super(parent, TITLE);
        this.command = _command;
        // command and arguments must be set before init runs, because init loops over the
        // arguments to fill the table.
        this.arguments = this.command.getArguments();
        init();
    }

    /**
     * Get the list of values specified for this custom command, in the same
     * order as the arguments appeared in the list used to build the dialog UI.
     *
     * @return values
     */
    public ArrayList<String> getValues() {
        // Walks values alongside the argument at the same index and keeps a value when its
        // argument is required or the value is non-empty. For arguments [host required, port
        // optional] with values ["a", ""], the result is ["a"], so positions after a skipped
        // optional value shift left.
        ArrayList<String> ary = new ArrayList<String>();
        int _i = 0;
        for (String value : values) {
            // Skip optional arguments that have no value
            if (!arguments.getArg(_i++).isOptional() || !value.isEmpty())
                ary.add(value);
        }
        return ary;
    }

    @Override
    protected void init() {
        super.init();

        // Sends the window close button through the dismiss button, when one exists and is
        // visible, so closing the window acts like pressing it. The default close operation is set
        // to do nothing so the window is not also disposed directly.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                ResourceJButton btn = getDismissButton();
                if ((btn != null) && btn.isVisible())
                    btn.doClick(true);
            }
        });

        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setEscapeKeyEnabled(false);
        setEnterKeyEnabled(false);

        // Relies on tableModel already having been built by buildTable; a null argument list
        // leaves the table empty. A null default becomes "" so values never holds null and
        // getValues can call isEmpty on every entry.
        if (arguments != null) {
            for (CommandArgument arg : arguments.getArgs()) {
                tableModel.getArgs().add(arg);
                String value = arg.getDefaultValue();
                if (value == null)
                    value = "";
                values.add(value);
            }
        }
        // Fired once after all rows are in, since adding to the args fires no model event itself.
        tableModel.fireTableDataChanged();
        updateOkState();
        // Column widths are fitted after the rows are in, so they match the actual names and
        // values.
        JTableUtils.fitAllColumnWidths(argsTable);

        setSizeBounds(300, 500, 300, 400);
    }

    @Override
    public void onEscKey() {
        // Escape cancels the dialog only when focus is outside the arguments table; while the
        // table has focus, the key is left to the table.
        boolean cancel = !(getFocusOwner() instanceof FilterableTable2);
        if (cancel)
            cancel();
    }

    @Override
    public void submit() {
        super.submit();
    }

    @Override
    protected Component createBodyComponent() {
        return buildPanel();
    }

    private Component buildPanel() {
        JPanel panel = new JPanel(new BorderLayout(3, 3));
        panel.add(buildTable(), BorderLayout.CENTER);
        panel.add(buildHintPane(), BorderLayout.SOUTH);
        return panel;
    }

    private Component buildTable() {
        tableModel = new ArgsTableModel();
        String name = "Custom Commands Args Table";
        argsTable = new FilterableTable2(Messages.CustomCommandArgsDialog_CUSTOM_COMMANDS_ARGS_TABLE) {

            @Override
            public TableCellEditor createColumnEditor(int modelColumn) {
                // Only the value column (model column 1) gets an editor, one whose text can be
                // cleared; the name column gets null here.
                if (modelColumn == 1)
                    return new ClearableTextCellEditor();
                else
                    return null;
            }

            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {
                // Repaints after every model change so the whole table shows the new data.
                super.tableChanged(tableModelEvent);
                repaint();
            }

            @Override
            public TableCellRenderer createColumnRenderer(int modelColumn) {
                // Every column uses the number renderer with its background forced to blue.
                return new NumberCellRenderer2() {

                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        c.setBackground(Color.blue);

                        return c;
                    }
                };
            }
        };
        argsTable.setModel(tableModel);
        argsTable.setAutoStartCellEditing(true);
        argsTable.setAlwaysRequestFocusForEditor(true);
        argsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        argsTable.setRowSelectionAllowed(false);
        argsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        argsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The selected row, converted to a model row, indexes arguments.getArgList(), so
                // model rows must stay in argument order.
                int row = argsTable.getSelectedRow();
                // Deselection gives row -1, which leaves the last hint showing.
                if (row >= 0) {
                    String hint = arguments.getArgList().get(argsTable.getActualRowAt(row)).getHint();
                    hintLabel.setText(hint);
                }
                updateOkState();
            }
        });
        argsTable.finishSetup();

        return new ScrollPane(argsTable);
    }

    private void updateOkState() {
        // The OK button follows isOkEnabled, which as written returns true in every case.
        okButton.setEnabled(isOkEnabled());
    }

    private boolean isOkEnabled() {
        boolean enabled = true;

        return enabled;
    }

    private Component buildHintPane() {
        TextPanel pane = createTitledPanel("Argument Value Hints");
        // The hint area starts out showing the first argument's hint, before any row is selected.
        String hint = arguments.getArg(0).getHint();
        hintLabel = new MultilineBindingLabel(hint);
        hintLabel.setLineWrap(true);
        pane.add(hintLabel);

        return pane;
    }

    @Override
    protected String getTitleText() {
        // Quotes the display name: a command shown as Deploy gives "Enter argument values for
        // custom command: 'Deploy'." followed by a newline.
        String textToSet = "Enter argument values for custom command: '" + command.getDisplayName() + "'.\n";
        return textToSet;
    }

    // Names come from the model's own CommandArgs, values from the enclosing dialog's values list;
    // columns are addressed through ids so that view indices and ids can be mapped both ways.
    private class ArgsTableModel extends AbstractTableModel {

        private static final int COL_NAME = 0;
        private static final int COL_VALUE = 1;

        private int toColumnId( int column ) {
            // Maps a view column index to its id through columnIds(); an index outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return columnIds()[column];
        }

        private int toColumnIndex( int columnId ) {
            // Reverse of toColumnId: returns the position of columnId in columnIds(), or -1 when
            // it is absent.
            int len = columnIds().length;
            for (int i = 0; i < len; i++) {
                if (columnIds()[i] == columnId)
                    return i;
            }
            return -1;
        }

        private int[] columnIds() {
            // Builds a new array on each call; its order sets the column order, name first and
            // then value.
            return new int[] {
                COL_NAME,
                COL_VALUE
            };
        }

        private CommandArgs args = new CommandArgs();

        @Override
        public int getRowCount() {
            return args.size();
        }

        public CommandArgs getArgs() {
            return args;
        }

        @Override
        public int getColumnCount() {
            return columnIds().length;
        }

        public ArrayList<String> getArgNames() {
            ArrayList<String> names = new ArrayList<String>();
            for (CommandArgument arg : args.getArgs())
                names.add(arg.getName());

            return names;
        }

        @Override
        public boolean isCellEditable( int rowIndex, int columnIndex ) {
            // Only the value column accepts edits; names are read-only.
            return columnIndex == COL_VALUE;
        }

        @Override
        public String getColumnName( int column ) {
            switch (toColumnId(column)) {

                case COL_NAME:
                    return "Name";
                case COL_VALUE:
                    return "Value";
                default:
                    return "";
            }
        }

        @Override
        public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
            // Edits go into the dialog's values list at the same row, not into the argument, and
            // edits to any other column are ignored. The cast expects the editor to supply a
            // String.
            switch (toColumnId(columnIndex)) {

                case COL_VALUE:
                    values.set(rowIndex, (String)aValue);
                    break;
            }
        }

        @Override
        public Object getValueAt( int rowIndex, int columnIndex ) {
            // Both columns are looked up by row index, one in this model's arguments and one in
            // the dialog's values; an unknown column gives "".
            switch (toColumnId(columnIndex)) {

                case COL_NAME:
                    return args.getArg(rowIndex).getName();
                case COL_VALUE:
                    return values.get(rowIndex);
                default:
                    return "";
            }
        }

        @Override
        public Class getColumnClass( int column ) {
            switch (toColumnId(column)) {

                case COL_NAME:
                case COL_VALUE:
                    return String.class;
                default:
                    return String.class;
            }
        }

        public void setArgName( int index, String name ) {
            // Names are trimmed before they are stored; null stays null.
            args.getArg(index).setName(name != null ? name.trim() : null);
        }

        public int getSize() {
            return args.size();
        }

        public String getArgName( int index ) {
            return args.getArg(index).getName();
        }

        public void remove( int index ) {
            args.remove(index);
        }

        public void clear() {
            args.clear();
        }

        public void addArg( CommandArgument arg ) {
            // Skips an argument whose name is already present, so names added through this method
            // stay unique; init appends directly and bypasses the check.
            if (!containsArg(arg.getName()))
                args.add(arg);
        }

        public int indexOfArg( String name ) {
            // Returns the position of the first argument with an equal name, or -1 when none
            // matches.
            int index = 0;
            for (CommandArgument arg : args.getArgs()) {
                if (arg.getName().equals(name))
                    return index;
                index++;
            }

            return -1;
        }

        public void renameArg( String name, String newName ) {
            int index = indexOfArg(name);
            // Renaming a name that is not present does nothing.
            if (index == -1)
                return;
            args.getArg(index).setName(newName);
        }

        protected void forEachArg( Iterator listing ) {
        }

        protected void addContextMenuItems( JPopupMenu menu ) {
        }

        public boolean containsArg( String name ) {
            for (CommandArgument arg : args.getArgs()) {
                if (arg.getName().equals(name))
                    return true;
            }

            return false;
        }

        public void swapArgs( int index1, int index2 ) {
            // Swaps entries in the list returned by getArgList, so this model's rows change order;
            // no table event is fired here.
            Collections.swap(args.getArgList(), index1, index2);
        }
    }             // end of class ArgsTableModel.
}   // end of class CustomCommandArgsDialog.
