// Stand-in for the vendor's chart category: a small working replacement on Swing.
package com.jidesoft.chart.model;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

/**
 * A category on a category axis, with an optional highlight for the bars drawn at it.
 */
public class ChartCategory<T> extends Category<T> {

    private Highlight highlight;

    public ChartCategory(T value) {
        super(value);
    }

    public ChartCategory(String name, T value) {
        super(name, value);
    }

    public ChartCategory(T value, CategoryRange<T> range) {
        super(value, range);
    }

    public ChartCategory(String name, T value, CategoryRange<T> range) {
        super(name, value, range);
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }
}
