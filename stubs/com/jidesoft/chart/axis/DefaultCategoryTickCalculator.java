// Stand-in for the vendor's category tick calculator: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import java.util.ArrayList;
import java.util.List;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.Range;

/**
 * Puts a tick labelled with the category name at each category of a category range that falls
 * in the visible range.
 */
public class DefaultCategoryTickCalculator<T> implements TickCalculator<Category<T>> {

    public DefaultCategoryTickCalculator() {
    }

    public Tick[] calculateTicks(Range<Category<T>> range) {
        List<Tick> ticks = new ArrayList<>();
        if (range instanceof CategoryRange) {
            @SuppressWarnings("unchecked")
            CategoryRange<T> categories = (CategoryRange<T>) (Range<?>) range;
            for (Category<T> c : categories.getCategoryValues()) {
                double p = c.position();
                if (p >= range.minimum() && p <= range.maximum()) {
                    ticks.add(new Tick(p, c.getName()));
                }
            }
        }
        return ticks.toArray(new Tick[0]);
    }
}
