package ui.views.waveform.namevalue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.views.waveform.WaveformView;
import ui.views.waveform.executive.protobuf.WVNameValue.WVNameNode;

/**
 * The name column of a waveform: the tree of the waveform's objects (signals, groups, dividers,
 * virtual buses) beside the value column. The executive owns the objects, their selection and
 * their expansion; the tree shows them and passes the user's requests on.
 */
@SuppressWarnings("serial")
public class WaveformNameTree extends WaveformNameTreePanel {

    private JScrollPane scrollPane;
    /** The object whose name is being edited in place, or -1. */
    private int renamedObjectId = -1;

    public WaveformNameTree(WaveformView waveform, NameValuePanel filterPanel) {
        super(waveform, filterPanel);
        // The rows line up with the value column's: one a wave object, without the filter's "All" row and tool bar.
        getTree().setRootVisible(false);
        ((java.awt.BorderLayout) getLayout()).getLayoutComponent(java.awt.BorderLayout.NORTH).setVisible(false);
    }

    /** The scroll pane the column is shown in; null when it has none. */
    public void setScrollPane(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** Re-reads the objects, as the value column beside it re-reads its values, so that each name stays on its value's row. */
    public void reloadTree(boolean active) {
        reloadSignals();
    }

    /** Re-reads the objects from the executive and shows their selection. */
    public void reloadSignals() {
        if (isReloadSuppressed()) {
            return;
        }
        reloadNodes();
        WVNameNode first = getFirstChildNode();
        if (first != null && first.getNode().getRowHeight() > 0) {
            getTree().setRowHeight(first.getNode().getRowHeight());
        }
        refreshSelection();
    }

    /** Reloads wait while a name is edited, so that the edit is not lost. */
    public boolean isReloadSuppressed() {
        return getTree().isEditing();
    }

    public void expandAll() {
        getWaveform().executive.expandAll();
    }

    public void collapseAll() {
        getWaveform().executive.collapseAll();
    }

    /** Selects in the tree the objects the executive reports as selected. */
    public void refreshSelection() {
        Map<CheckBoxTreeNode, WVNameNode> nodes = getNodeMap();
        if (nodes == null) {
            return;
        }
        List<TreePath> selected = new ArrayList<TreePath>();
        for (Map.Entry<CheckBoxTreeNode, WVNameNode> e : nodes.entrySet()) {
            if (e.getValue().getNode().getIsSelected()) {
                selected.add(e.getKey().getTreePath());
            }
        }
        getTree().setSelectionPaths(selected.toArray(new TreePath[0]));
        repaint();
    }

    /** The paths of the selected names. */
    public List<TreePath> getSelectedPaths2() {
        TreePath[] paths = getTree().getSelectionPaths();
        return paths != null ? new ArrayList<TreePath>(Arrays.asList(paths)) : new ArrayList<TreePath>();
    }

    /** The object ids of the selected names. */
    public ArrayList<Integer> getSelectedObjectIds() {
        return idsForPaths(getSelectedPaths2());
    }

    /** The selected names that stand for design objects. */
    public Collection<SelectableObject> getSelectedObjects() {
        List<SelectableObject> objects = new ArrayList<SelectableObject>();
        for (TreePath path : getSelectedPaths2()) {
            Object last = path.getLastPathComponent();
            if (last instanceof DefaultMutableTreeNode
                    && ((DefaultMutableTreeNode) last).getUserObject() instanceof SelectableObject) {
                objects.add((SelectableObject) ((DefaultMutableTreeNode) last).getUserObject());
            }
        }
        return objects;
    }

    /** The object node of a path of the tree. */
    public WVNameNode getElementForPath(TreePath path) {
        return nodeForPath(path);
    }

    /** The node of an object id, or null. */
    public WVNameNode getNode(int objectId) {
        return findNodeByObjectId(objectId);
    }

    /** The names of all objects, one a line, in tree order; the text a find searches. */
    public String getHtmlText() {
        StringBuilder text = new StringBuilder();
        Object root = getTree().getModel().getRoot();
        if (root instanceof DefaultMutableTreeNode) {
            java.util.Enumeration<?> e = ((DefaultMutableTreeNode) root).preorderEnumeration();
            while (e.hasMoreElements()) {
                Object node = e.nextElement();
                if (node != root) {
                    text.append(node).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** Adds the signals of a simulation drop to the waveform, as a space separated list. */
    public void addSignals(ArrayList<?> signals, int row, int column) {
        StringBuilder names = new StringBuilder();
        for (Object signal : signals) {
            if (names.length() > 0) {
                names.append(' ');
            }
            names.append(signal);
        }
        if (names.length() > 0) {
            getWaveform().executive.addSignals(names.toString(), false);
        }
    }

    /** Whether exactly one name is selected and the waveform may be changed. */
    public boolean canRename() {
        return getTree().getSelectionCount() == 1 && !getWaveform().executive.isReadOnly();
    }

    /** Edits the selected name in place. */
    public void startRename() {
        List<Integer> ids = getSelectedObjectIds();
        if (ids.size() == 1) {
            startRename(ids.get(0));
        }
    }

    /** Edits the name of the object in place; the new name goes to the executive. */
    public void startRename(int objectId) {
        Map<CheckBoxTreeNode, WVNameNode> nodes = getNodeMap();
        if (nodes == null) {
            return;
        }
        for (Map.Entry<CheckBoxTreeNode, WVNameNode> e : nodes.entrySet()) {
            if (e.getValue().getNode().getWaveObjectID() == objectId) {
                TreePath path = e.getKey().getTreePath();
                renamedObjectId = objectId;
                getTree().setEditable(true);
                if (getTree().getCellEditor() == null) {
                    getTree().setCellEditor(new DefaultTreeCellEditor(getTree(), new DefaultTreeCellRenderer()));
                }
                getTree().getCellEditor().addCellEditorListener(renameListener);
                getTree().scrollPathToVisible(path);
                getTree().startEditingAtPath(path);
                return;
            }
        }
    }

    private final CellEditorListener renameListener = new CellEditorListener() {
        @Override
        public void editingStopped(ChangeEvent e) {
            Object value = getTree().getCellEditor().getCellEditorValue();
            int id = renamedObjectId;
            endRename();
            if (id >= 0 && value != null && !value.toString().trim().isEmpty()) {
                getWaveform().executive.renameWaveObject(id, value.toString().trim());
            }
        }

        @Override
        public void editingCanceled(ChangeEvent e) {
            endRename();
        }
    };

    private void endRename() {
        renamedObjectId = -1;
        getTree().getCellEditor().removeCellEditorListener(renameListener);
        getTree().setEditable(false);
    }
}
