// Stand-in for the vendor's category axis: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

/**
 * An axis over the categories of a category range, one tick per category.
 */
public class CategoryAxis<T> extends Axis<Category<T>> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public CategoryAxis(CategoryRange<T> range) {
        super((com.jidesoft.range.Range) range);
        setTickCalculator((TickCalculator) new DefaultCategoryTickCalculator<T>());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public CategoryAxis(CategoryRange<T> range, String label) {
        super((com.jidesoft.range.Range) range, label);
        setTickCalculator((TickCalculator) new DefaultCategoryTickCalculator<T>());
    }

    @SuppressWarnings("unchecked")
    public CategoryRange<T> getCategoryRange() {
        return (CategoryRange<T>) (Object) getRange();
    }
}
