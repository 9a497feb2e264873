/*
 * Stand-in for the vendor's quick list filter field: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.list;

import com.jidesoft.grid.QuickFilterField;

import javax.swing.ListModel;

/**
 * A quick filter field for a list model: its display model (which the list shows) keeps the
 * elements that match the text.
 */
public class QuickListFilterField extends QuickFilterField {
    private ListModel listModel;
    private FilterableListModel displayListModel;
    private final AbstractListFilter<Object> filter = new AbstractListFilter<Object>("QuickListFilterField") {
        @Override
        public boolean isValueFiltered(Object value) {
            return !matches(value, getSearchingText());
        }
    };

    public QuickListFilterField() {
        super();
    }

    public QuickListFilterField(ListModel listModel) {
        this();
        setListModel(listModel);
    }

    public ListModel getListModel() {
        return listModel;
    }

    /**
     * Sets the model to filter and makes a new display model over it.
     */
    public void setListModel(ListModel listModel) {
        this.listModel = listModel;
        displayListModel = listModel == null ? null : createDisplayListModel(listModel);
        if (displayListModel != null) {
            displayListModel.addFilter(filter);
            filter.setEnabled(getSearchingText() != null && !getSearchingText().isEmpty());
            displayListModel.setFiltersApplied(true);
        }
    }

    protected FilterableListModel createDisplayListModel(ListModel listModel) {
        return new FilterableListModel(listModel);
    }

    public FilterableListModel getDisplayListModel() {
        return displayListModel;
    }

    @Override
    public void applyFilter(String text) {
        if (displayListModel == null) {
            return;
        }
        filter.setEnabled(text != null && !text.isEmpty());
        displayListModel.setFiltersApplied(true);
        setMismatch(filter.isEnabled() && displayListModel.getSize() == 0);
    }

    /**
     * @return the filter the field puts on its display model
     */
    @Override
    public AbstractListFilter<Object> getFilter() {
        return filter;
    }
}
