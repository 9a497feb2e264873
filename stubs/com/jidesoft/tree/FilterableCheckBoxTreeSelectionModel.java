/*
 * Stand-in for the vendor's filterable check box tree selection: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.tree;

import com.jidesoft.swing.CheckBoxTreeSelectionModel;

import javax.swing.tree.TreeModel;

/**
 * The check box selection of a tree that shows a filtered model: a checked node covers all its
 * children in the unfiltered model, the hidden ones included.
 */
public class FilterableCheckBoxTreeSelectionModel extends CheckBoxTreeSelectionModel {

    public FilterableCheckBoxTreeSelectionModel(TreeModel model) {
        super(model);
    }

    private TreeModel unfiltered() {
        TreeModel model = getModel();
        TreeModel filterable = TreeModelWrapperUtils.getActualTreeModel(model, FilterableTreeModel.class);
        return filterable instanceof FilterableTreeModel && ((FilterableTreeModel) filterable).getActualModel() != null
                ? ((FilterableTreeModel) filterable).getActualModel() : model;
    }

    @Override
    protected Object getChild(Object parent, int index) {
        return unfiltered().getChild(parent, index);
    }

    @Override
    protected int getChildrenCount(Object parent) {
        return unfiltered().getChildCount(parent);
    }
}
