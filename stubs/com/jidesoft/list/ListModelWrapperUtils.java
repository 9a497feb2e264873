/*
 * Stand-in for the vendor's list wrapper utilities: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * Walks a chain of list model wrappers: finds the models inside it and maps indexes between the
 * outer model and the models it wraps.
 */
public class ListModelWrapperUtils {

    private ListModelWrapperUtils() {
    }

    public static ListModel getActualListModel(ListModel model) {
        while (model instanceof ListModelWrapper && ((ListModelWrapper) model).getActualModel() != null
                && ((ListModelWrapper) model).getActualModel() != model) {
            model = ((ListModelWrapper) model).getActualModel();
        }
        return model;
    }

    /**
     * @return the first model of the chain, the outer one included, of the class, or null
     */
    public static ListModel getActualListModel(ListModel model, Class<?> modelClass) {
        while (model != null) {
            if (modelClass.isInstance(model)) {
                return model;
            }
            model = model instanceof ListModelWrapper ? ((ListModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /**
     * Maps an index of the outer model to the innermost model.
     */
    public static int getActualIndexAt(ListModel model, int index) {
        while (model instanceof ListModelWrapper && index >= 0) {
            index = ((ListModelWrapper) model).getActualIndexAt(index);
            model = ((ListModelWrapper) model).getActualModel();
        }
        return index;
    }

    /**
     * Maps an index of the outer model to the first model of the chain of the given class.
     */
    public static int getActualIndexAt(ListModel model, int index, Class<?> modelClass) {
        while (model instanceof ListModelWrapper && !modelClass.isInstance(model) && index >= 0) {
            index = ((ListModelWrapper) model).getActualIndexAt(index);
            model = ((ListModelWrapper) model).getActualModel();
        }
        return index;
    }

    /**
     * Maps an index of the innermost model to the outer model.
     */
    public static int getIndexAt(ListModel model, int actualIndex) {
        if (model instanceof ListModelWrapper) {
            int inner = getIndexAt(((ListModelWrapper) model).getActualModel(), actualIndex);
            return inner < 0 ? -1 : ((ListModelWrapper) model).getVisualIndexAt(inner);
        }
        return actualIndex;
    }
}
