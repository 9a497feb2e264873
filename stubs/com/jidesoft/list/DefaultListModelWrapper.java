/*
 * Stand-in for the vendor's list model wrapper: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.list;

import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;

import java.util.Arrays;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Shows the elements of a list model through an index array (all of them, in order, without one).
 * Index change listeners hear before and after the array changes, so a list can keep its
 * selection on the same elements.
 */
public class DefaultListModelWrapper extends AbstractListModel implements ListModelWrapper, ListDataListener {
    protected ListModel _model;
    protected int[] _indexes;
    private int[] reverse;

    public DefaultListModelWrapper() {
        this(new javax.swing.DefaultListModel<>());
    }

    public DefaultListModelWrapper(ListModel model) {
        _model = model;
        if (_model != null) {
            _model.addListDataListener(this);
        }
    }

    @Override
    public ListModel getActualModel() {
        return _model;
    }

    public void setActualModel(ListModel model) {
        if (_model != null) {
            _model.removeListDataListener(this);
        }
        _model = model;
        if (_model != null) {
            _model.addListDataListener(this);
        }
        setIndexes(null);
        fireContentsChanged(this, -1, -1);
    }

    public int[] getIndexes() {
        return _indexes;
    }

    public void setIndexes(int[] indexes) {
        fireIndexChanged(IndexChangeEvent.INDEX_CHANGED_BEFORE);
        _indexes = indexes;
        reverse = null;
        fireIndexChanged(IndexChangeEvent.INDEX_CHANGED_AFTER);
    }

    @Override
    public int getSize() {
        return _indexes != null ? _indexes.length : _model == null ? 0 : _model.getSize();
    }

    @Override
    public Object getElementAt(int index) {
        int actual = getActualIndexAt(index);
        return actual < 0 || _model == null || actual >= _model.getSize() ? null : _model.getElementAt(actual);
    }

    @Override
    public int getActualIndexAt(int index) {
        if (index < 0 || index >= getSize()) {
            return -1;
        }
        return _indexes == null ? index : _indexes[index];
    }

    @Override
    public int getVisualIndexAt(int actualIndex) {
        if (_indexes == null) {
            return actualIndex;
        }
        if (reverse == null) {
            int size = _model == null ? 0 : _model.getSize();
            for (int index : _indexes) {
                size = Math.max(size, index + 1);
            }
            reverse = new int[size];
            Arrays.fill(reverse, -1);
            for (int i = 0; i < _indexes.length; i++) {
                reverse[_indexes[i]] = i;
            }
        }
        return actualIndex < 0 || actualIndex >= reverse.length ? -1 : reverse[actualIndex];
    }

    public void addIndexChangeListener(IndexChangeListener l) {
        listenerList.add(IndexChangeListener.class, l);
    }

    public void removeIndexChangeListener(IndexChangeListener l) {
        listenerList.remove(IndexChangeListener.class, l);
    }

    protected void fireIndexChanged(int type) {
        IndexChangeEvent event = new IndexChangeEvent(this, type);
        for (IndexChangeListener l : listenerList.getListeners(IndexChangeListener.class)) {
            l.indexChanged(event);
        }
    }

    /**
     * Rebuilds the index array after the wrapped model changed. Drops it here.
     */
    protected void reindex() {
        if (_indexes != null) {
            setIndexes(null);
        }
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        elementsChanged(e);
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        elementsChanged(e);
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        elementsChanged(e);
    }

    private void elementsChanged(ListDataEvent e) {
        if (_indexes == null && !needsIndexes()) {
            switch (e.getType()) {
                case ListDataEvent.INTERVAL_ADDED:
                    fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
                    break;
                case ListDataEvent.INTERVAL_REMOVED:
                    fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
                    break;
                default:
                    fireContentsChanged(this, e.getIndex0(), e.getIndex1());
            }
            return;
        }
        if (e.getType() == ListDataEvent.INTERVAL_REMOVED) {
            // A removal (an addition) reaches the listeners as one, at the places shown, so a
            // list drops (shifts) its selection as it does for a plain list model.
            int[] shown = shownAt(e);
            reindex();
            for (int i = shown.length - 1; i >= 0; i--) {
                fireIntervalRemoved(this, shown[i], shown[i]);
            }
            return;
        }
        reindex();
        if (e.getType() == ListDataEvent.INTERVAL_ADDED) {
            for (int index : shownAt(e)) {
                fireIntervalAdded(this, index, index);
            }
            return;
        }
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    /** The places, ascending, at which the elements of the event's interval are shown. */
    private int[] shownAt(ListDataEvent e) {
        return java.util.stream.IntStream.rangeClosed(e.getIndex0(), e.getIndex1()).map(this::getVisualIndexAt).filter(i -> i >= 0).sorted().toArray();
    }

    /**
     * @return true when the wrapper rearranges the elements and must rebuild its array on every
     *         change of the wrapped model
     */
    protected boolean needsIndexes() {
        return false;
    }
}
