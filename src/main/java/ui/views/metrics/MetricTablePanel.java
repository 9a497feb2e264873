/*
 * Shows a table of design objects of one kind, with metric columns appended. The constructor picks
 * a kind-specific table panel and replaces its table model with a MetricTableModel. addColumn adds
 * each metric column only once and then calls initTable. initTable loads the distinct source
 * objects of every metric result as rows and installs a MetricCellRenderer on each trailing metric
 * column. The renderer recomputes the result for its row and shows the formatted number beside a
 * colour swatch from the column's colour map.
 */
package ui.views.metrics;

import com.jidesoft.grid.TableColumnChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.metrics.ColorRange;
import ui.data.metrics.DesignMetric;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricResult;
import ui.dlg.base.TreeBackedPanel;
import ui.dialog.tables.ClockRegionTablePanel;
import ui.dialog.tables.MetricListDialog;
import ui.dialog.tables.TileTablePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.pblock2.PblockTable;
import ui.e.icon.BorderIcon;
import ui.e.icon.Icons;
import ui.utils.NumberUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;

public class MetricTablePanel extends JPanel {
    private transient FloorplanView view;
    private TreeBackedPanel table;

    /**
     * One of the Metric.KIND_* constants; it selects the table class, the row filtering, the icon
     * and the title.
     */
    private int kind;
    private MetricTableModel model;

    public MetricTablePanel(FloorplanView view, int kind) {
        super(new BorderLayout());

        this.view = view;
        this.kind = kind;

        buildTable();
    }

    /**
     * The kind decides which table panel is created, and the metric model is installed on that
     * panel's table.
     */
    private void buildTable() {
        if (kind == Metric.KIND_CLOCK_REGION) {
            table = new ClockRegionTablePanel(view, true);
        } else if (kind == Metric.KIND_INSTANCE) {
            table = new InstanceTablePanel(view, true, false, false, true);
        } else if (kind == Metric.KIND_IO_BANK) {
            table = new MetricListDialog(view, true);
        } else if (kind == Metric.KIND_TILE) {
            table = new TileTablePanel(view);
        } else if (kind == Metric.KIND_PBLOCK) {
            table = new PblockTable(view, true);
        }

        add(table);

        model = new MetricTableModel(view.getSession(), table);

        table.getTable().setModel(model);
    }

    /**
     * Order matters: rows are loaded and the model refreshed before renderers are installed,
     * because those renderers read the current column model.
     */
    public void initTable() {
        // make all columns visible
        if (table != null && table.getTable() != null) {
            TableColumnChooser.showAllColumns(table.getTable());
        }

        // add all objects from the metric columns
        HashSet<SelectableObject> exists = new HashSet<>(1024);
        ArrayList<SelectableObject> dataList = new ArrayList<>(1024);
        FloorplanSession session = view.getSession();

        for (DesignMetric column : model.getExtraColumns()) {
            Iterator<?> results = column.getResults(session.getPlaceApi());

            while (results.hasNext()) {
                SelectableObject obj = ((MetricResult) results.next()).getSource();

                // A source hidden in the hierarchy is replaced by its visible parent, so several
                // results can share one parent row. Instances without a location are skipped.
                if (kind == Metric.KIND_INSTANCE) {
                    // only add primitives in the highest hierarchy visible to user
                    CellInstance inst = (CellInstance) obj;

                    if (view.getHierarchy().isHidden(inst)) {
                        inst = view.getHierarchy().getVisibleParent(inst);
                    }

                    // only add placed instances
                    if (session.getPlaceApi().getInstLocations(inst).size() > 0) {
                        addUnique(inst, dataList, exists);
                    }
                } else if (kind == Metric.KIND_PBLOCK) {
                    // In pblock tables, only sources whose type is PBLOCK become rows.
                    if (obj.getObjectType() == ObjectType.PBLOCK) {
                        addUnique(obj, dataList, exists);
                    }
                } else {
                    addUnique(obj, dataList, exists);
                }
            }
        }

        Iterator<SelectableObject> list = dataList.iterator();

        table.setObjects(list);

        model.fireTableDataChanged();

        table.refreshTable();

        // install renderers
        TableColumnModel columnModel = table.getTable().getColumnModel();
        int columnCount = columnModel.getColumnCount();

        // The metric columns are taken to be the last ones. For example, with 8 columns and 2
        // metric columns, renderers go on columns 6 and 7.
        for (int i = columnCount - model.getExtraColumns().size(); i < columnCount; i++) {
            MetricCellRenderer renderer = new MetricCellRenderer(model, model.getExtraColumn(i));

            columnModel.getColumn(i).setCellRenderer(renderer);
        }
    }

    /**
     * Keeps the first occurrence of each object and ignores later ones.
     */
    private void addUnique(SelectableObject obj, ArrayList<SelectableObject> dataList, HashSet<SelectableObject> exists) {
        // skip objects that were already added
        if (exists.contains(obj)) {
            return;
        }

        dataList.add(obj);
        exists.add(obj);
    }

    public ArrayList<Metric> getMetrics() {
        return model.getExtraMetrics();
    }

    /**
     * Returns null for a kind that none of the branches match.
     */
    public Icons getDisplayType() {
        if (kind == Metric.KIND_INSTANCE) {
            return Icons.INST_PRIM_PLACED;
        } else if (kind == Metric.KIND_PBLOCK) {
            return Icons.PBLOCK_WITH_RECTS;
        } else if (kind == Metric.KIND_TILE) {
            return Icons.TILE;
        } else if (kind == Metric.KIND_CLOCK_REGION) {
            return Icons.CLOCK_REGION;
        } else if (kind == Metric.KIND_IO_BANK) {
            return Icons.IOBANK;
        }

        return null;
    }

    public int getKind() {
        return kind;
    }

    /**
     * A column already present is ignored. Otherwise the structure change is followed by a full
     * reload, since the new results can add rows.
     */
    public void addColumn(DesignMetric column) {
        if (!model.containsColumn(column)) {
            model.addExtraColumn(column);

            model.fireTableStructureChanged();

            initTable();
        }
    }

    public int getCount() {
        return model.getRowCount();
    }

    public String getTitle() {
        return Metric.getKindName(kind);
    }

    /**
     * Draws a metric cell as a fixed-precision number with a colour swatch, and greys the cell out
     * when the colour map has no enabled range for the value.
     */
    private class MetricCellRenderer extends NumberCellRenderer2 {
        private MetricTableModel model;
        private NumberFormat numberFormat;
        private DesignMetric column;

        public MetricCellRenderer(MetricTableModel model, DesignMetric column) {
            this.model = model;
            this.column = column;
            this.numberFormat = NumberUtils.createNumberFormat();

            setIconTextGap(ComponentUtils.scaleFloat(10f));
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // Runs first so the base styling is set before text, icon and enabled state are
            // overridden.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            FilterableTable2 sourceTable = model.getSourceModel().getTable();
            // The view row is converted to a model row, so sorting or filtering the table still
            // finds the correct result.
            MetricResult metricResult = model.computeValue(sourceTable.getModelRow(row), column);

            setEnabled(true);

            if (metricResult != null) {
                ColorRange range = column.getColorMap().getRange(metricResult);

                if (value instanceof Number) {
                    // The same digit count is used as both minimum and maximum. For example, 2
                    // digits turn 3.14159 into "3.14" and 3 into "3.00".
                    int digits = column.getColorMap().getFractionDigits();

                    numberFormat.setMinimumFractionDigits(digits);
                    numberFormat.setMaximumFractionDigits(digits);

                    setText(numberFormat.format(value));
                }

                // Values that fall in no range, or in a disabled range, are drawn in the disabled
                // style.
                if (range == null || !range.isEnabled()) {
                    setEnabled(false);
                }

                // Without a range the swatch uses the table background. The swatch is 8 scaled
                // pixels wider and 2 scaled pixels shorter than a menu icon.
                Color color = range != null ? range.getColor() : table.getBackground();
                BorderIcon newIcon = new BorderIcon(color, Icons.getMenuIconSize() + ComponentUtils.scaleFloat(8.0f), Icons.getMenuIconSize() - ComponentUtils.scaleFloat(2.0f), 1);

                newIcon.setBorderColor(Color.gray);
                setIcon(newIcon);
            } else {
                // When a row has no result for this column, the cell shows no icon and a single
                // space.
                setIcon(null);
                setText(" ");
            }

            // The text is drawn to the left of the swatch, and both are aligned to the right edge.
            setHorizontalTextPosition(SwingConstants.LEFT);
            setHorizontalAlignment(SwingConstants.RIGHT);

            return this;
        }
    }
}
