package ui.dlg.base;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

import ui.data.SelectableObject;

/**
 * FILTER_FIELD is the quick filter control returned by getFilterField; MODEL is the type accepted
 * by setModel2.
 */
public interface FilterController<FILTER_FIELD extends QuickFilterField, MODEL> {

    /** Get the QuickFilterField control used to do the filtering. */
    FILTER_FIELD getFilterField();

    /** Sets the model upon which the filtering operates. */
    void setModel2(MODEL model2);

    /**
     * Enable or disable the filter controller.
     *
     * @param enable true to enable the controller, false to disable it.
     */
    void setFilterEnabled(boolean enable);

    /** Handles any relevant property change events. */
    void onPropertyChange(PropertyChangeEvent event);

    /** Gets a count of the number of items matched by the filter. */
    int getMatchCount();

    /**
     * Returns a collection of matches for the given selectable; the collection is typed to
     * SelectableObject.
     */
    Collection<SelectableObject> findMatches(SelectableObject selectable);

    /** Adds a filter to the controller. */
    void addFilter2(Filter filter);

    /** Removes a filter from the controller. */
    void removeFilter2(Filter filter);

    /** Clear all filters that have been added. */
    void clearFilters2();
}
