/*
 * Stand-in for the vendor's tree wrapper utilities: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.tree;

import javax.swing.tree.TreeModel;

/**
 * Finds the models inside a chain of tree model wrappers.
 */
public class TreeModelWrapperUtils {

    private TreeModelWrapperUtils() {
    }

    public static TreeModel getActualTreeModel(TreeModel model) {
        while (model instanceof TreeModelWrapper && ((TreeModelWrapper) model).getActualModel() != null
                && ((TreeModelWrapper) model).getActualModel() != model) {
            model = ((TreeModelWrapper) model).getActualModel();
        }
        return model;
    }

    /**
     * @return the first model of the chain, the outer one included, of the class, or null
     */
    public static TreeModel getActualTreeModel(TreeModel model, Class<?> modelClass) {
        while (model != null) {
            if (modelClass.isInstance(model)) {
                return model;
            }
            TreeModel inner = model instanceof TreeModelWrapper ? ((TreeModelWrapper) model).getActualModel() : null;
            model = inner == model ? null : inner;
        }
        return null;
    }
}
