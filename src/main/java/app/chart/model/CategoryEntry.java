package app.chart.model;

import com.jidesoft.chart.model.Highlight;

import java.awt.Color;

import ui.utils.swing.theme.ThemeColors;

/**
 * The entry in the each category of the dataset.
 */
public class CategoryEntry {
    /**
     * The name is both the display text and the lookup key used by FunctionChartModel.findEntry.
     */
    private String m_name;
    private int value;
    private Highlight highlight;
    /**
     * Kept only by the two-argument constructor; the three-argument one replaces it.
     */
    private Color color = ThemeColors.getDefaultColor();


    public CategoryEntry(String name, int value) {
        m_name = name;
        this.value = value;
        // Each entry owns its own Highlight, and the chart panel registers one highlight style per
        // entry through it.
        highlight = new Highlight(name);
    }

    public CategoryEntry(String name, int value, Color color) {
        m_name = name;
        this.value = value;
        highlight = new Highlight(name);
        this.color = color;
    }


    /**
     * Returns the color of this category.
     *
     * @return the color of this category.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Returns the same value as getColor.
     */
    public Color getChartColor() {
        return getColor();
    }

    /**
     * Returns the highlight of this category. Highlight is used when we want to hightlight a certain chart points.
     *
     * @return the Highlight of this category.
     */
    public Highlight getHighlight() {
        return highlight;
    }

    /**
     * Returns the value of each entry.
     *
     * @return the value of the entry.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get a human readable string of this particular entry.
     *
     * @return a human readable string of this particular entry.
     */
    @Override
    public String toString() {
        return m_name;
    }
}
