/*
 * Stand-in for the vendor's tree combo box: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.combobox;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A combo box that picks a node of a tree; its value is the path of the node and it shows the
 * node.
 */
public class TreeComboBox extends AbstractComboBox {
    private TreeModel treeModel;
    private JTree tree;

    public TreeComboBox() {
        this(new DefaultTreeModel(null));
    }

    public TreeComboBox(TreeModel treeModel) {
        super(DROPDOWN);
        this.treeModel = treeModel;
        setEditable(false);
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
        if (tree != null) {
            tree.setModel(treeModel);
        }
    }

    /**
     * @return the tree of the popup; before the popup is first shown, a tree over the same model
     *         set up the same way
     */
    public JTree getTree() {
        if (getPopupPanel() instanceof TreeChooserPanel) {
            return ((TreeChooserPanel) getPopupPanel()).getTree();
        }
        if (tree == null) {
            tree = new JTree(treeModel);
            setupTree(tree);
        }
        return tree;
    }

    /**
     * Adjusts the tree of the popup. Does nothing here.
     */
    protected void setupTree(JTree tree) {
    }

    /**
     * @return true if the node at the path can be chosen; every node here
     */
    protected boolean isSelectable(TreePath path) {
        return true;
    }

    @Override
    protected String convertElementToString(Object value) {
        if (value instanceof TreePath) {
            value = ((TreePath) value).getLastPathComponent();
        }
        return super.convertElementToString(value);
    }

    @Override
    public PopupPanel createPopupComponent() {
        TreeChooserPanel panel = new TreeChooserPanel(treeModel) {
            @Override
            protected void setupTree(JTree tree) {
                TreeComboBox.this.setupTree(tree);
            }

            @Override
            protected boolean isSelectable(TreePath path) {
                return TreeComboBox.this.isSelectable(path);
            }
        };
        panel.setMaximumRowCount(getMaximumRowCount());
        panel.addPropertyChangeListener(PopupPanel.SELECTED_OBJECT, e -> {
            if (e.getNewValue() != null && isPopupVisible()) {
                setSelectedItem(e.getNewValue());
                hidePopup();
            }
        });
        return panel;
    }
}
