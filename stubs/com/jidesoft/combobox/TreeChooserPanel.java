/*
 * Stand-in for the vendor's tree chooser panel: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A popup panel that picks one node of a tree: a click on a node makes its path the selected
 * object.
 */
public class TreeChooserPanel extends PopupPanel {
    private final JTree tree;
    private int maximumRowCount = 12;

    public TreeChooserPanel(TreeModel model) {
        super(new BorderLayout());
        tree = createTree(model);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && isSelectable(path)) {
                    setSelectedObject(path);
                }
            }
        });
        setupTree(tree);
        tree.setVisibleRowCount(maximumRowCount);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        setDefaultFocusComponent(tree);
    }

    protected JTree createTree(TreeModel model) {
        return new JTree(model);
    }

    /**
     * Adjusts the tree. Does nothing here.
     */
    protected void setupTree(JTree tree) {
    }

    /**
     * @return true if the node at the path can be chosen; every node here
     */
    protected boolean isSelectable(TreePath path) {
        return true;
    }

    public JTree getTree() {
        return tree;
    }

    public int getMaximumRowCount() {
        return maximumRowCount;
    }

    public void setMaximumRowCount(int count) {
        maximumRowCount = count;
        tree.setVisibleRowCount(count);
    }

    @Override
    public void setSelectedObject(Object selectedObject) {
        super.setSelectedObject(selectedObject);
        if (selectedObject instanceof TreePath) {
            tree.setSelectionPath((TreePath) selectedObject);
            tree.scrollPathToVisible((TreePath) selectedObject);
        }
    }
}
