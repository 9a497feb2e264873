/*
 * Stand-in for the vendor's list utilities: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.list;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Saves and restores the selection of a list by the elements of its innermost model, so that it
 * survives sorting and filtering.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * @return the selected indexes, as indexes of the innermost model
     */
    public static int[] saveSelection(JList list) {
        int[] selected = list.getSelectedIndices();
        for (int i = 0; i < selected.length; i++) {
            selected[i] = ListModelWrapperUtils.getActualIndexAt(list.getModel(), selected[i]);
        }
        return selected;
    }

    public static void loadSelection(JList list, int[] selection) {
        if (selection == null) {
            return;
        }
        ListSelectionModel model = list.getSelectionModel();
        model.setValueIsAdjusting(true);
        list.clearSelection();
        for (int actual : selection) {
            int index = ListModelWrapperUtils.getIndexAt(list.getModel(), actual);
            if (index >= 0 && index < list.getModel().getSize()) {
                model.addSelectionInterval(index, index);
            }
        }
        model.setValueIsAdjusting(false);
    }
}
