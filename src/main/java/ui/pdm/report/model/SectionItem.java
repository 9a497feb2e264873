package ui.pdm.report.model;

import ui.pdm.proto.messages.ChartSource;
import ui.utils.swing.table.tree.config.proto.TreeTableSpec;

/**
 * One component of a section's content, placed by its layout: a table, the device selector, an
 * image, a spacer or a chart.
 */
public class SectionItem {

    /**
     * The kind of component.
     */
    public enum Type {
        TABLE,
        DEVICESELECTION,
        IMAGE,
        SPACER,
        CHART
    }

    private final Type type;
    private final ItemLayout layout;
    private TreeTableSpec tableModel;
    private ImageItem image;
    private ChartSource chartData;

    /**
     * A component without content of its own: the device selector or a spacer.
     */
    public SectionItem(Type type, ItemLayout layout) {
        this.type = type;
        this.layout = layout;
    }

    /**
     * A table.
     */
    public SectionItem(ItemLayout layout, TreeTableSpec tableModel) {
        this(Type.TABLE, layout);
        this.tableModel = tableModel;
    }

    /**
     * An image.
     */
    public SectionItem(ItemLayout layout, ImageItem image) {
        this(Type.IMAGE, layout);
        this.image = image;
    }

    /**
     * A chart.
     */
    public SectionItem(ItemLayout layout, ChartSource chartData) {
        this(Type.CHART, layout);
        this.chartData = chartData;
    }

    public Type getType() {
        return type;
    }

    public ItemLayout getLayout() {
        return layout;
    }

    /**
     * @return The table spec of a table item, null otherwise
     */
    public TreeTableSpec getTableModel() {
        return tableModel;
    }

    /**
     * @return The id of the table of a table item (its main table, or the table of its section),
     *   0 otherwise
     */
    public long getTableId() {
        if (tableModel != null && !tableModel.hasMainTable()) {
            return tableModel.getSections(0).getTable(0).getId();
        }
        return (tableModel != null) ? tableModel.getMainTable().getId() : 0L;
    }

    /**
     * @return The image of an image item, null otherwise
     */
    public ImageItem getImage() {
        return image;
    }

    /**
     * @return The chart of a chart item, null otherwise
     */
    public ChartSource getChartData() {
        return chartData;
    }
}
