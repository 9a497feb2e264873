/*
 * Holds the settings and series of one chart as mutable state that callers fill in through setters
 * and the live series list. Title and axis labels start empty, and their has-methods treat null
 * and "" alike as absent. The legend and category ticks start visible, with a legend width of 150.
 */
package ui.chart.data.model;

import java.util.ArrayList;
import java.util.List;

import ui.chart.data.model.kind.ChartKind;

/**
 * Data of one dashboard chart: its kind, the optional title and axis labels, the legend settings
 * and the series. An empty title or label counts as absent.
 */
public class ChartData {

    private final ChartKind kind;
    /**
     * Starts as "", so hasTitle is false until a non-empty title is set.
     */
    private String title = "";
    private String xAxisLabel = "";
    private String yAxisLabel = "";
    private boolean legendVisible = true;
    /** Width of the legend in pixels. */
    private int legendSettings = 150;
    private boolean categoryTicksVisible = true;
    /**
     * getSeries returns this list itself, so callers add series groups to it directly, and the
     * groups keep the order in which they were added.
     */
    private final List<SeriesGroup> series = new ArrayList<>();

    public ChartData(ChartKind kind) {
        this.kind = kind;
    }

    public ChartKind getKind() {
        return kind;
    }

    public boolean hasTitle() {
        // Whitespace is not trimmed, so a title of " " counts as present.
        return title != null && !title.isEmpty();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasXAxisLabel() {
        return xAxisLabel != null && !xAxisLabel.isEmpty();
    }

    public String getXAxisLabel() {
        return xAxisLabel;
    }

    public void setXAxisLabel(String label) {
        this.xAxisLabel = label;
    }

    public boolean hasYAxisLabel() {
        return yAxisLabel != null && !yAxisLabel.isEmpty();
    }

    public String getYAxisLabel() {
        return yAxisLabel;
    }

    public void setYAxisLabel(String label) {
        this.yAxisLabel = label;
    }

    public boolean isLegendVisible() {
        return legendVisible;
    }

    public void setLegendVisible(boolean visible) {
        this.legendVisible = visible;
    }

    public int getLegendSettings() {
        return legendSettings;
    }

    /**
     * The width is stored as given, with no range check, so zero or a negative value is kept.
     */
    public void setLegendSettings(int width) {
        this.legendSettings = width;
    }

    public boolean isCategoryTicksVisible() {
        return categoryTicksVisible;
    }

    public void setCategoryTicksVisible(boolean visible) {
        this.categoryTicksVisible = visible;
    }

    public List<SeriesGroup> getSeries() {
        return series;
    }
}
