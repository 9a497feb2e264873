/*
 * Shows a group of custom commands as a flat list of leaves under a hidden root and lets the user
 * add, delete and reorder them. Each node holds a CommandEntry. A tree model listener rewrites
 * every entry's index to match its position under root after any change. New commands are named in
 * a popup above the add button, checked against existing command and display names, and reported
 * to the dialog's listener. Delete and move change root's children directly, then fire one
 * structure event, and finish by refreshing the button states.
 */
package ui.dlg.cmdargs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.frmwork.cmd.custom.CommandEntry;
import ui.frmwork.cmd.custom.CommandGroup;
import ui.frmwork.str.STRLog.RobotKeyHandler;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.FilteredInputPopup;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.AbstractCombinedPanel;
import ui.utils.swing.tree.FilterTree;

@SuppressWarnings({"EmptyClass", "InstanceofIncompatibleInterface"})
public class CustomCommandsPanel extends AbstractCombinedPanel {

    private final Component parent;
    private final CustomCommandsDialog.TreeEvents listener;
    // Hidden root; commands are only ever its direct children, so tree rows and child indices
    // coincide.
    private DefaultMutableTreeNode root;
    private FilterTree tree;
    private DefaultTreeModel treeModel;
    private CommandGroup commands;
    // Set true when the add popup opens and false once a valid name is accepted.
    private boolean addingCommand;
    // Source of command ids; incremented on every addCommand and never reset.
    private int nextId;

    public CustomCommandsPanel(Component parent, CommandGroup commands, CustomCommandsDialog.TreeEvents listener) {
        super("Custom Commands", Messages.CustomCommandsList_CUSTOM_COMMANDS);
        this.parent = parent;
        this.commands = commands;
        this.listener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();

        // Commands are added before the model listener is attached, so these inserts do not
        // renumber anything; the explicit updateIndices call below does it once.
        addAllCommands();

        updateButtonStates();

        if (commands.getCommands().size() > 0) {
            tree.scrollRowToVisible(0);
            tree.setSelectionRow(0);
        }

        treeModel.addTreeModelListener(new TreeModelListener() {

            @Override
            public void treeNodesChanged( TreeModelEvent e ) {
                updateIndices();
            }

            @Override
            public void treeNodesInserted( TreeModelEvent e ) {
                updateIndices();
            }

            @Override
            public void treeNodesRemoved( TreeModelEvent e ) {
                updateIndices();
            }

            @Override
            public void treeStructureChanged( TreeModelEvent e ) {
                updateIndices();
            }
        });
        updateIndices();

        setPreferredSize(ComponentUtils.scaledCopy(new Dimension(210, 125)));
    }

    private void updateIndices() {
        // The overlay is shown only while the list is empty.
        setOverlayVisible(root.getChildCount() == 0);

        // Indices are rewritten whenever at least one command exists. The index is the position
        // under root, so the third child gets 2.
        if (root.getChildCount() > 0) {
            if (root.getFirstChild() instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getFirstChild();
                int i = 0;
                // Walks siblings from the first child. A node whose user object is not a
                // CommandEntry still uses up a position, so each index equals the child position.
                while (i < root.getChildCount()) {
                    if ((node.getUserObject() != null) && (node.getUserObject() instanceof CommandEntry))
                        ((CommandEntry)node.getUserObject()).setIndex(i);

                    node = node.getNextSibling();
                    i++;
                }
            }
        }
    }

    @Override
    protected JComponent createContentComponent() {
        return buildTree();
    }

    private JComponent buildTree() {
        // The "ROOT" label is never shown because the root is hidden.
        root = new DefaultMutableTreeNode("ROOT");
        String name = "Tree";
        tree = new FilterTree(createTreeModel(root), Messages.CustomCommandsList_TREE);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(false);
        tree.expandAll();
        tree.setCellRenderer(new CommandTreeCellRenderer());

        return tree;
    }

    private DefaultTreeModel createTreeModel( DefaultMutableTreeNode root ) {
        treeModel = new DefaultTreeModel(root);
        return treeModel;
    }

    private void addAllCommands() {
        for (CommandEntry command : commands.getCommands()) {
            addCommand(command);
        }
    }

    @Override
    protected boolean hasEditAction() {
        return false;
    }

    @Override
    protected void onAdd() {
        promptAddCommand();
    }

    @Override
    protected String getAddActionName() {
        return "Add Command";
    }

    @Override
    protected void onRemove() {
        deleteSelected();
    }

    @Override
    protected void onMoveUp() {
        moveUp();
    }

    @Override
    protected void onMoveDown() {
        moveDown();
    }

    protected int getSelectionCount() {
        return tree.getSelectionModel().getSelectionCount();
    }

    protected DefaultMutableTreeNode getRootNode() {
        return root;
    }

    protected FilterTree getTree() {
        return tree;
    }

    @Override
    protected int getItemCount2() {
        return 0;
    }

    @Override
    protected int getSelectedIndex() {
        return 0;
    }

    @Override
    protected void updateButtonStates() {
        // Add is always enabled here, and remove needs at least one selection. Move up is off when
        // nothing is selected, when there are fewer than two rows, or when the single selected row
        // is the first. A multi-selection that includes row 0 keeps it on, because moveUp just
        // leaves that row in place. Move down mirrors this with the last row, so with three rows
        // and only row 2 selected, up is on and down is off.
        getAddButton().setEnabled(true);
        int selectedCount = getSelectionCount();
        if (getRemoveButton() != null)
            getRemoveButton().setEnabled(selectedCount != 0);
        if (getMoveUpButton() != null) {
            boolean enable = true;
            if ((selectedCount == 1) && (tree.getSelectionModel().getMinSelectionRow() == 0))
                enable = false;
            enable &= selectedCount != 0;
            enable &= tree.getRowCount() > 1;
            getMoveUpButton().setEnabled(enable);
        }
        if (getMoveDownButton() != null) {
            boolean enable = true;
            if ((selectedCount == 1) && (tree.getSelectionModel().getMaxSelectionRow() == treeModel.getChildCount(root) - 1))
                enable = false;
            enable &= selectedCount != 0;
            enable &= tree.getRowCount() > 1;
            getMoveDownButton().setEnabled(enable);
        }
    }

    protected boolean hasCommandNamed( String name, CommandEntry command ) {
        // Compares command names only, and ignores command itself.
        return isNameTaken(name, command, false);
    }

    protected boolean isNameTaken( String menuName, CommandEntry command, boolean checkMenus ) {
        // Starts from root.getFirstLeaf. When root has no children, that leaf is the root itself,
        // whose "ROOT" user object is not a CommandEntry and which has no sibling, so the result
        // is false. A non-null command is excluded so an entry does not clash with itself.
        // checkMenus true compares display names and false compares command names, both exact and
        // case-sensitive.
        DefaultMutableTreeNode node = root.getFirstLeaf();
        while (node != null) {
            CommandEntry entry;
            if (node.getUserObject() instanceof CommandEntry)
                entry = (CommandEntry)node.getUserObject();
            else
                entry = null;
            if ((entry != null) && ((command == null) || !entry.equals(command)))
                if (checkMenus) {
                    if (entry.getDisplayName().equals(menuName))
                        return true;
                } else if (entry.getCommandName().equals(menuName))
                    return true;
            node = node.getNextSibling();
        }
        return false;
    }

    protected DefaultMutableTreeNode findNode( CommandEntry command ) {
        // Matches on display name rather than object identity, returning the first such node or
        // null; command must be non-null.
        DefaultMutableTreeNode node = root.getFirstLeaf();
        while (node != null) {
            CommandEntry entry;
            if (node.getUserObject() instanceof CommandEntry)
                entry = (CommandEntry)node.getUserObject();
            else
                entry = null;
            if ((entry != null) && entry.getDisplayName().equals(command.getDisplayName()))
                return node;
            node = node.getNextSibling();
        }
        return null;
    }

    protected CommandEntry getSelectedCommand() {
        // Returns null unless exactly one node is selected; that node's user object is then cast
        // to CommandEntry.
        if (tree.getSelectionCount() != 1)
            return null;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getSelectionModel().getSelectionPath().getLastPathComponent();
        return (CommandEntry)node.getUserObject();
    }

    private void promptAddCommand() {
        String prompt = "Enter a unique command name. Press ENTER to add the command, ESC to Cancel";
        String hint = "Press ENTER to add the command, ESC to Cancel";
        String name = "Enter a unique command name";
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_:";
        // The field accepts only the listed characters, and the length limit is Integer.MAX_VALUE.
        final FilteredInputPopup popup = new FilteredInputPopup(name, hint, "", chars, 2147483647,
                Messages.CustomCommandsList_ENTER_UNIQUE_COMMAND_NAME_PRESS_ENTER);
        final ResourceJideButton button = getAddButton();
        // The add button stays disabled while the popup is open and is re-enabled after a
        // successful add.
        button.setEnabled(false);
        popup.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible( PopupMenuEvent popupMenuEvent ) {
            }

            @Override
            public void popupMenuWillBecomeInvisible( PopupMenuEvent popupMenuEvent ) {
            }

            @Override
            public void popupMenuCanceled( PopupMenuEvent popupMenuEvent ) {
            }
        });
        popup.addPropertyChangeListener(new CustomCommandsDialog.PopupButtonReEnabler(button, popup));
        popup.setOwner(button);
        popup.setReturnFocusToOwner(false);
        popup.removeExcludedComponent(button);
        // The button's screen position is captured here and used to place the popup below.
        Point buttonXY = button.getLocationOnScreen();
        popup.getTextField().setName("CustomCommandsDialog.text_field_add_row");
        RobotKeyHandler hotKeyHandler = new RobotKeyHandler(popup.getTextField());
        popup.getTextField().addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed( ActionEvent actionEvent ) {
                String newName = ((JTextField)actionEvent.getSource()).getText();
                // On Enter the trimmed text must be non-empty, contain no spaces, match no
                // existing command name and match no existing display name, checked in that order.
                // The first failure shows a red status message and leaves the popup open.
                if ((newName != null) && (newName.trim().length() > 0)) {
                    popup.getStatusLabel().setForeground(null);
                    newName = newName.trim();
                    if (newName.contains(" ")) {
                        String s = "Command name cannot contain spaces.";
                        String message = "Command name cannot contain spaces.";
                        popup.getStatusLabel().setForeground(Color.RED);
                        popup.getStatusLabel().setText(message);
                        popup.getStatusLabel().setToolTipText(ToolTipUtils.formatDescription(Messages.CustomCommandsList_COMMAND_NAME_CANNOT_CONTAIN_SPACES));
                        return;
                    }
                    if (hasCommandNamed(newName, null)) {
                        String s = "Command name already defined.";
                        String message = "Name is already defined.";
                        popup.getStatusLabel().setForeground(Color.RED);
                        popup.getStatusLabel().setText(message);
                        popup.getStatusLabel().setToolTipText(ToolTipUtils.formatDescription(Messages.CustomCommandsList_COMMAND_NAME_ALREADY_DEFINED));
                        return;
                    }
                    if (isNameTaken(newName, null, true)) {
                        String s = "Command name matches an existing menu name.";
                        String message = "Name matches an existing menu name.";
                        popup.getStatusLabel().setForeground(Color.RED);
                        popup.getStatusLabel().setText(message);
                        popup.getStatusLabel().setToolTipText(ToolTipUtils.formatDescription(Messages.CustomCommandsList_COMMAND_NAME_MATCHES_EXISTING_MENU));
                        return;
                    }
                    // On success the command name and display name are both the entered text, the
                    // entry is appended and selected, and the listener refreshes shortcuts, fields
                    // and the run field.
                    addingCommand = false;
                    CommandEntry command = new CommandEntry(newName);
                    command.setCommandName(newName);
                    command.setDisplayName(newName);
                    addCommand(command);
                    listener.refreshShortcuts(false);
                    listener.resetFields();
                    listener.refreshRunField();
                    button.setEnabled(true);
                    popup.hidePopup();
                } else {
                    String s = "The name is empty";
                    popup.getStatusLabel().setForeground(Color.RED);
                    popup.getStatusLabel().setText(s);
                    ToolTipUtils.setDescriptionTip(popup.getStatusLabel(), Messages.CustomCommandsList_NAME_EMPTY);
                }
            }
        });
        popup.setTimeout(0);
        addingCommand = true;

        // The popup is placed its own height plus 10 pixels above the button: a button at screen
        // y=600 with a 90-pixel popup puts the popup at y=500.
        int height = popup.getPreferredSize().height;

        // Show the popup just above the add button
        popup.showPopup(buttonXY.x, buttonXY.y - 10 - height);
    }

    protected boolean isAddingCommand() {
        return addingCommand;
    }

    protected void setAddingCommand( boolean addingCommand ) {
        this.addingCommand = addingCommand;
    }

    protected void addCommand( CommandEntry command ) {
        // New commands always go at the end: with three children the new node lands at index 3.
        // insertNodeInto fires an insert event, so once init has attached the listener, the entry
        // also gets index 3.
        int rowIndex = root.getChildCount();
        // The id comes from a counter that only grows, so it never repeats an id already handed
        // out. Ids are not renumbered after deletes or moves.
        command.setId(Integer.toString(nextId++));
        DefaultMutableTreeNode commandNode = new DefaultMutableTreeNode(command);
        treeModel.insertNodeInto(commandNode, root, rowIndex);
        TreeNode node[] = commandNode.getPath();
        // The new command becomes the only selection and is scrolled into view.
        tree.setSelectionPath(new TreePath(node));
        tree.scrollRowToVisible(rowIndex);
        tree.expandAll();
    }

    private void deleteSelected() {
        String msg = "OK to delete the selected commands?";
        // The prompt depends on the count, e.g. "OK to delete the 3 selected commands?" for three.
        if (tree.getSelectionCount() == 1)
            msg = "OK to delete the selected command?";
        else
            msg = "OK to delete the " + tree.getSelectionCount() + " selected commands?";
        int opt = HOptionPane.showMessage(parent, msg, "Delete Custom Commands", JOptionPane.OK_CANCEL_OPTION);
        if (opt == JOptionPane.OK_OPTION) {
            // resetFields is called only when a single command is deleted.
            if (tree.getSelectionCount() == 1)
                listener.resetFields();
            TreePath paths[] = tree.getSelectionModel().getSelectionPaths();
            for (TreePath path : paths) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                // Each selected leaf is removed from both the tree and the command group. Removing
                // nodes directly fires no model events, so the reload afterwards refreshes the
                // tree and makes the listener renumber.
                if (node.isLeaf()) {
                    node.removeFromParent();
                    Object userObject = node.getUserObject();
                    if (userObject instanceof CommandEntry)
                        commands.removeCommand((CommandEntry)userObject);
                }
            }
            treeModel.reload();
        }
        // Button states are refreshed whether or not the user confirmed.
        updateButtonStates();
    }

    protected void moveUp() {
        TreeSelectionModel selModel = tree.getSelectionModel();
        ArrayList<Integer> rowsToSelect = new ArrayList<Integer>();
        TreePath currPaths[] = selModel.getSelectionPaths();
        DefaultMutableTreeNode node;
        for (TreePath currPath : currPaths) {
            node = (DefaultMutableTreeNode)currPath.getLastPathComponent();
            if (node.isLeaf()) {
                int start = treeModel.getIndexOfChild(root, node);
                // Row 0 is skipped since it cannot move up.
                if (start != 0)
                    rowsToSelect.add(Integer.valueOf(start));
            }
        }

        tree.clearSelection();

        if (rowsToSelect.isEmpty()) {
            updateButtonStates();
            return;
        }
        // Rows move in ascending order so that adjacent selections keep their order: with rows 1
        // and 2 selected, row 1 goes to 0, then row 2 goes to 1, and rows 0 and 1 end up selected.
        Collections.sort(rowsToSelect);
        for (Integer selection : rowsToSelect) {
            int _selection = selection.intValue();
            MutableTreeNode child = (MutableTreeNode)treeModel.getChild(root, _selection);
            child.removeFromParent();
            root.insert(child, _selection - 1);
        }

        // One structure event after all moves refreshes the view and, through the listener, the
        // indices.
        treeModel.nodeStructureChanged(root);
        // Each moved row is reselected one row higher; Math.max keeps the row at 0 or above.
        int firstRow = Math.max(0, rowsToSelect.get(0).intValue() - 1);
        tree.setSelectionInterval(firstRow, firstRow);
        if (rowsToSelect.size() > 1) {
            for (int i = 1; i < rowsToSelect.size(); i++) {
                int _i = Math.max(0, rowsToSelect.get(i).intValue() - 1);
                tree.addSelectionInterval(_i, _i);
            }

        }
        updateButtonStates();
    }

    protected void moveDown() {
        TreeSelectionModel selModel = tree.getSelectionModel();
        ArrayList<Integer> rowsToSelect = new ArrayList<Integer>();
        TreePath currPaths[] = selModel.getSelectionPaths();
        TreePath currPath;
        DefaultMutableTreeNode node;
        for (TreePath currPath1 : currPaths) {
            currPath = currPath1;
            node = (DefaultMutableTreeNode)currPath.getLastPathComponent();
            if (node.isLeaf()) {
                int start = treeModel.getIndexOfChild(root, node);
                // The last child is skipped since it cannot move down.
                if (start < treeModel.getChildCount(root) - 1)
                    rowsToSelect.add(Integer.valueOf(start));
            }
        }

        tree.clearSelection();

        if (rowsToSelect.isEmpty()) {
            updateButtonStates();
            return;
        }
        Collections.sort(rowsToSelect);
        Integer selection;
        // Moves from the highest row downward so that no move displaces a row still waiting to
        // move: with rows 1 and 2 of four selected, row 2 goes to 3 first, then row 1 goes to 2.
        for (int _selection = rowsToSelect.size() - 1; _selection != -1; _selection--) {
            selection = rowsToSelect.get(_selection);
            int index = selection.intValue();
            MutableTreeNode child = (MutableTreeNode)treeModel.getChild(root, selection.intValue());
            child.removeFromParent();
            root.insert(child, index + 1);
        }

        treeModel.nodeStructureChanged(root);
        // Each moved row is reselected one row lower.
        int firstRow = Math.max(0, rowsToSelect.get(0).intValue() + 1);
        tree.setSelectionInterval(firstRow, firstRow);
        if (rowsToSelect.size() > 1) {
            for (int i = 1; i < rowsToSelect.size(); i++) {
                int _i = Math.max(0, rowsToSelect.get(i).intValue() + 1);
                tree.addSelectionInterval(_i, _i);
            }

        }
        updateButtonStates();
    }

    private static class CommandTreeCellRenderer extends DefaultTreeCellRenderer {

        @Override
        public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // A node holding a CommandEntry shows its icon and "display name (command name)", e.g.
            // "Build (build_all)"; other nodes keep the default look.
            Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
            if ((userObject != null) && (userObject instanceof CommandEntry)) {
                CommandEntry command = (CommandEntry)userObject;
                setIcon(command.getIcon());
                setText(command.getDisplayName() + " (" + command.getCommandName() + ")");
            }

            return this;
        }

        public CommandTreeCellRenderer() {
        }
    }


}
