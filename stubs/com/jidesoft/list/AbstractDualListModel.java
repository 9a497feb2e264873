/*
 * Stand-in for the vendor's dual list model base: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dual list model: subclasses hold the elements, and a selection model holds the indexes of the
 * elements on the selected side. Its selection events come from this model.
 */
public abstract class AbstractDualListModel extends AbstractListModel implements DualListModel {
    private final DefaultListSelectionModel selection = new DefaultListSelectionModel();

    public AbstractDualListModel() {
        selection.setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
        selection.addListSelectionListener(e -> {
            ListSelectionEvent event = new ListSelectionEvent(this, e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());
            for (ListSelectionListener l : listenerList.getListeners(ListSelectionListener.class)) {
                l.valueChanged(event);
            }
        });
    }

    /**
     * @return the indexes of the elements on the selected side, in order
     */
    public int[] getSelectedIndices() {
        List<Integer> indexes = new ArrayList<>();
        if (!selection.isSelectionEmpty()) {
            for (int i = selection.getMinSelectionIndex(); i <= selection.getMaxSelectionIndex(); i++) {
                if (selection.isSelectedIndex(i)) {
                    indexes.add(i);
                }
            }
        }
        return indexes.stream().mapToInt(Integer::intValue).toArray();
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        selection.setSelectionInterval(index0, index1);
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        selection.addSelectionInterval(index0, index1);
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        selection.removeSelectionInterval(index0, index1);
    }

    @Override
    public int getMinSelectionIndex() {
        return selection.getMinSelectionIndex();
    }

    @Override
    public int getMaxSelectionIndex() {
        return selection.getMaxSelectionIndex();
    }

    @Override
    public boolean isSelectedIndex(int index) {
        return selection.isSelectedIndex(index);
    }

    @Override
    public int getAnchorSelectionIndex() {
        return selection.getAnchorSelectionIndex();
    }

    @Override
    public void setAnchorSelectionIndex(int index) {
        selection.setAnchorSelectionIndex(index);
    }

    @Override
    public int getLeadSelectionIndex() {
        return selection.getLeadSelectionIndex();
    }

    @Override
    public void setLeadSelectionIndex(int index) {
        selection.setLeadSelectionIndex(index);
    }

    @Override
    public void clearSelection() {
        selection.clearSelection();
    }

    @Override
    public boolean isSelectionEmpty() {
        return selection.isSelectionEmpty();
    }

    @Override
    public void insertIndexInterval(int index, int length, boolean before) {
        selection.insertIndexInterval(index, length, before);
    }

    @Override
    public void removeIndexInterval(int index0, int index1) {
        selection.removeIndexInterval(index0, index1);
    }

    @Override
    public void setValueIsAdjusting(boolean valueIsAdjusting) {
        selection.setValueIsAdjusting(valueIsAdjusting);
    }

    @Override
    public boolean getValueIsAdjusting() {
        return selection.getValueIsAdjusting();
    }

    @Override
    public void setSelectionMode(int selectionMode) {
        selection.setSelectionMode(selectionMode);
    }

    @Override
    public int getSelectionMode() {
        return selection.getSelectionMode();
    }

    @Override
    public void addListSelectionListener(ListSelectionListener l) {
        listenerList.add(ListSelectionListener.class, l);
    }

    @Override
    public void removeListSelectionListener(ListSelectionListener l) {
        listenerList.remove(ListSelectionListener.class, l);
    }
}
