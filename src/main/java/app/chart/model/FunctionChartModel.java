/*
 * Builds the data set for a bar chart of one function profile column. Each function name and its
 * value from the profile become a CategoryEntry, which is wrapped in a ChartCategory and added as
 * a ChartPoint placed at that value. The categories are also collected into one CategoryRange, in
 * reverse of the sorted name order, and each gets a ChartLabel annotation that shows its number.
 * FunctionChartPanel reads getCategoryRange for its category axis and reads the entries'
 * highlights for bar styles, and findEntry maps a displayed name back to its entry.
 */
package app.chart.model;

import com.jidesoft.chart.annotation.ChartLabel;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.range.CategoryRange;

import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import ui.core.views.trace.waveform.profile.data.FunctionColumn;
import ui.core.views.trace.waveform.profile.view.FunctionProfile;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;

/**
 * The model: Create categories and initialize the dataSet
 */
public class FunctionChartModel extends DefaultChartModel {
    /**
     * The category range of the entries in the series.
     */
    private CategoryRange<CategoryEntry> categoryRange = new CategoryRange<>();

    private FunctionProfile profile;

    public FunctionChartModel(FunctionProfile profile, String seriesName, FunctionColumn column) {

        this.profile = profile;

        ArrayList<ChartCategory> categories = new ArrayList<>();

        Map<String, Integer> values = profile.getProfileData().getValuesByName(column);
        ArrayList<String> names = new ArrayList<>(values.keySet());
        // Sorting with NaturalOrderComparator makes the point order, and so the reversed range
        // below, the same for any given map regardless of its key iteration order.
        Collections.sort(names, new NaturalOrderComparator());
        for (String name : names) {
            CategoryEntry entry = new CategoryEntry(name, values.get(name), profile.getColumnColor(column));
            ChartCategory category = new ChartCategory(entry);
            // Each category's own range holds only its entry.
            category.setRange(new CategoryRange<>(entry));
            categories.add(category);
            // The point carries the entry's highlight, which FunctionChartPanel later maps to a
            // style in the entry's color.
            addPoint(new ChartPoint(new RealPosition(values.get(name)), category, entry.getHighlight()));
        }

        // The loop walks the sorted list backwards, so the range holds the last name first while
        // the label index counts up from 1. With sorted names a, b, c, the label for c gets index
        // 1, b gets 2 and a gets 3.
        for (int i = categories.size() - 1; i >= 0; i--) {
            categoryRange.add(categories.get(i));
            CategoryEntry entry = (CategoryEntry) categories.get(i).getValue();
            addAnnotation(createValueLabel( categories.size() - i, entry));
        }
    }

    private ChartLabel createValueLabel(int index, CategoryEntry entry) {
        JLabel prototype = new RecordableLabel("100%");
        prototype.setFont(LookAndFeelFonts.deriveFontStyleSize(prototype.getFont(), Font.BOLD, 11));
        // The label sits at x equal to the entry's value and y equal to the 1-based index from the
        // constructor, and shows the value as plain digits.
        ChartLabel label = new ChartLabel(new RealPosition(entry.getValue()), new RealPosition(index), String.valueOf(entry.getValue()));
        // Moves the label away from its data position by 19 by 6 pixels, scaled for the display
        // through ComponentUtils.
        label.setPixelOffset(new Point(ComponentUtils.scaleFloat(19), ComponentUtils.scaleFloat(6)));
        return label;
    }

    /**
     * Get the category range of this mode.
     * @return the category range of this mode.
     */
    public CategoryRange<CategoryEntry> getCategoryRange() {
        return categoryRange;
    }

    /**
     * Find the category entry which matches the given human-readable string.
     * @param name the human-readable string
     * @return  the category entry.
     */
    public CategoryEntry findEntry(String name) {
        // Scans the range's values one by one and compares toString, which returns the entry name.
        // The first match wins, and null means no entry has that name.
        for (CategoryEntry entry : (List<CategoryEntry>) (List) categoryRange.getPossibleValues()) {
            if (entry.toString().equals(name)) {
                return entry;
            }
        }
        return null;
    }


    public FunctionProfile getProfile() {
        return profile;
    }
}
