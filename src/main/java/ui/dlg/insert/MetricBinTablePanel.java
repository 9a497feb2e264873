/*
 * Shows and edits the colour bins of one metric in a table whose inner model holds copies of the
 * metric's ColorRange bins. setMetric loads those copies and rebuilds the columns. Toolbar
 * buttons, a right-click menu and in-cell edits then change the copies through insertBin,
 * deleteSelectedBins, show/hide and setValueAt. These paths end in updateState, which writes the
 * copies back to the metric and the shared ColorScheme as soon as they differ, then dispatches a
 * change event through MetricManager. The metric named "Interconnect Congestion Level" gets a
 * Level/Color layout and a level dialog; other metrics get From/To/Color columns and a range
 * dialog.
 */
package ui.dlg.insert;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.icons.CheckBoxIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.e.icon.Icons;
import ui.data.metrics.ColorRange;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.frmwork.CongestionDisplayProps;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.preferences.ReportPreferences;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;

/**
 * Also acts as its own ActionListener for the "new" and "remove" commands; the toolbar itself uses
 * a separate listener that also refreshes the enabled state afterwards.
 */
public class MetricBinTablePanel extends TextPanel implements ActionListener {
    private final ProjectDesignWindow parent;
    /**
     * Shared ColorScheme instance that saveBins stores the metric into; restoreDefaults reads from
     * a freshly created scheme instead.
     */
    private ColorScheme context;
    FilterableTable2 binTable;
    private BinTableModel tableModel;
    /**
     * Metric being edited; it is null until setMetric runs, and the model's editability, values
     * and modified check all read its name or bins.
     */
    private Metric metric;
    private ToolBarPanel toolBar;

    public MetricBinTablePanel(ProjectDesignWindow parent) {
        this.parent = parent;
        final String title = "Metric Bin Table";
        this.setLayout(new BorderLayout());
        this.context = ColorScheme.getInstance();
        this.binTable = new FilterableTable2(PAResource2.MetricBinTablePanel_METRIC_BIN_TABLE) {
            @Override
            public String getLabel() {
                return "MetricBinTableColumns";
            }

            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component component = super.prepareRenderer(renderer, row, column);
                // Centres check-box renderers in any column the model's ColumnModel reports as
                // type 0, leaving other renderers untouched.
                if (MetricBinTablePanel.this.tableModel.getColumnType(column) == 0 && component instanceof JCheckBox) {
                    ((JCheckBox)component).setHorizontalAlignment(SwingConstants.CENTER);
                }

                return component;
            }
        };
        this.tableModel = new BinTableModel();
        this.binTable.setModel(this.tableModel);
        // Filtering is keyed to column 0, and the header check box pairs with the CheckBoxIcon
        // header style that the model returns for that column.
        this.binTable.setFilterColumn(0);
        this.binTable.setHeaderCheckBox(true);
        // Every selection change re-evaluates which commands are enabled and, through updateState,
        // also saves any pending edits.
        this.binTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                MetricBinTablePanel.this.updateState();
            }
        });
        // Width changes are absorbed by the last column.
        this.binTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        TableColumnModel columnModel = this.binTable.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(14);
        columnModel.getColumn(1).setPreferredWidth(30);
        columnModel.getColumn(2).setPreferredWidth(30);
        this.binTable.packColumns();
        this.addPopupListener();
        this.initToolbar();

        // The header and table go into a plain BorderLayout panel rather than a scroll pane, so
        // the header has to be placed explicitly in the "First" slot.
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setBorder(ComponentUtils.createLineBorder());
        tablePanel.add(this.binTable.getTableHeader(), "First");
        tablePanel.add(this.binTable, "Center");
        this.add(tablePanel, "Center");
        // The toolbar is created vertical in initToolbar and switched to horizontal here before
        // being placed along the top.
        this.toolBar.setOrientation(SwingConstants.HORIZONTAL);
        this.add(this.toolBar, "North");
    }

    private void initToolbar() {
        // Runs the command and then updateState so button enablement matches the new rows; any
        // other command only refreshes state.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                switch(event.getActionCommand()) {
                    case "new":
                        MetricBinTablePanel.this.insertBin();
                        break;
                    case "remove":
                        MetricBinTablePanel.this.deleteSelectedBins();
                }

                MetricBinTablePanel.this.updateState();
            }
        };
        this.toolBar = new ToolBarPanel("Metric Bins", listener, this.parent, SwingConstants.VERTICAL);
        this.toolBar.setPaintBackground(false);
        this.toolBar.addLargeButton("new", "Insert bin...", PAResource2.MetricBinTablePanel_INSERT_BIN);
        this.toolBar.addLargeButton("remove", "Delete bins", PAResource2.MetricBinTablePanel_DELETE_BINS).setIcon(Icons.REMOVE_ROW.getIcon());
    }

    /**
     * Rebuilds columns and bin copies from the current metric. The structure-change event is
     * needed because the column count switches between four and three depending on the metric, and
     * a data-change event alone would not make the table re-read its columns.
     */
    private void initTable() {
        this.tableModel.initTable();
        this.tableModel.fireTableStructureChanged();
        this.binTable.packColumns();
        this.refreshTable();
    }

    /**
     * Used after rows are added or removed: signals that all row data may have changed without
     * touching the columns.
     */
    private void refreshTable() {
        this.tableModel.fireTableDataChanged();
        this.binTable.packColumns();
    }

    /**
     * Entry point when another metric is chosen; it must run before the model is asked for values,
     * because the model reads this.metric.
     */
    public void setMetric(Metric metric) {
        this.metric = metric;
        this.initTable();
        this.updateState();
    }

    /**
     * Auto-save point: whenever the copies differ from the metric they are written back at once,
     * so there is no separate apply step. Delete is enabled only for a partial selection, which
     * always leaves at least one bin unselected.
     */
    public void updateState() {
        if (this.isModified()) {
            this.applyChanges();
        }

        boolean canInsert = this.canInsert();
        this.toolBar.setCommandEnabled("new", canInsert);
        boolean canDelete = this.hasPartialSelection();
        this.toolBar.setCommandEnabled("remove", canDelete);
    }

    public boolean isModified() {
        return this.tableModel.isModified();
    }

    /**
     * With 3 rows, selecting 1 or 2 gives true; selecting none or all 3 gives false.
     */
    private boolean hasPartialSelection() {
        int[] selectedRows = this.binTable.getSelectedRows();
        if (selectedRows.length == 0) {
            return false;
        } else {
            return selectedRows.length != this.tableModel.getRowCount();
        }
    }

    /**
     * Returns true unconditionally, so both the toolbar insert button and the menu item stay
     * enabled.
     */
    private boolean canInsert() {
        return true;
    }

    /**
     * The popup is rebuilt on every right press, so each item's enabled state reflects the
     * selection at that moment.
     */
    private void addPopupListener() {
        this.binTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    JPopupMenu menu = new ResourcePopupMenu();
                    ResourceMenuItem insertItem = new ResourceMenuItem("Insert Bin...", Icons.ADD, PAResource2.MetricBinTablePanel_INSERT_BIN);
                    insertItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            MetricBinTablePanel.this.insertBin();
                        }
                    });
                    menu.add(insertItem);
                    MetricBinTablePanel.this.updateInsertItem(insertItem);
                    ResourceMenuItem deleteItem = new ResourceMenuItem("Delete Bin(s)", Icons.REMOVE_ROW, PAResource2.MetricBinTablePanel_DELETE_BIN);
                    deleteItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            MetricBinTablePanel.this.deleteSelectedBins();
                        }
                    });
                    menu.add(deleteItem);
                    MetricBinTablePanel.this.updateDeleteItem(deleteItem);
                    menu.addSeparator();
                    ResourceMenuItem showItem = new ResourceMenuItem("Show", PAResource2.MetricBinTablePanel_SHOW);
                    showItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            MetricBinTablePanel.this.showSelected();
                        }
                    });
                    menu.add(showItem);
                    MetricBinTablePanel.this.updateShowItem(showItem);
                    ResourceMenuItem hideItem = new ResourceMenuItem("Hide", PAResource2.MetricBinTablePanel_HIDE);
                    hideItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            MetricBinTablePanel.this.hideSelected();
                        }
                    });
                    menu.add(hideItem);
                    MetricBinTablePanel.this.updateHideItem(hideItem);
                    menu.addSeparator();
                    ResourceMenuItem restoreItem = new ResourceMenuItem("Restore Defaults", PAResource2.MetricBinTablePanel_RESTORE_DEFAULTS);
                    restoreItem.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            MetricBinTablePanel.this.restoreDefaults();
                        }
                    });
                    menu.add(restoreItem);
                    ComponentUtils.showPopupAtEvent(menu, MetricBinTablePanel.this.binTable, e);
                }

            }
        });
    }

    /**
     * Only the enabled flag of the copied bins changes; updateState then detects the difference
     * and saves it to the metric.
     */
    private void setSelectedChecked(boolean bChecked) {
        int[] selectedRows = this.binTable.getSelectedRows();

        for(int i = 0; i < selectedRows.length; ++i) {
            this.tableModel.getBin(selectedRows[i]).setEnabled(bChecked);
        }

        this.updateState();
    }

    /**
     * Bins are gathered as objects before any removal, because removing by row index would shift
     * the rows that follow. Each removal widens a neighbouring bin to cover the gap.
     */
    public void deleteSelectedBins() {
        int[] selectedRows = this.binTable.getSelectedRows();
        ArrayList rowsList = new ArrayList(selectedRows.length);

        for(int i = 0; i < selectedRows.length; ++i) {
            rowsList.add(this.tableModel.getBin(selectedRows[i]));
        }

        Iterator it = rowsList.iterator();

        while(it.hasNext()) {
            ColorRange bin = (ColorRange)it.next();
            this.tableModel.removeBin(bin);
        }

        this.refreshTable();
        this.updateState();
    }

    final void showSelected() {
        this.setSelectedChecked(true);
    }

    final void hideSelected() {
        this.setSelectedChecked(false);
    }

    /**
     * Show is enabled only if at least one selected bin is hidden; with no selection it is
     * disabled.
     */
    final void updateShowItem(ResourceMenuItem item) {
        boolean anyHidden = false;
        int[] selectedRows = this.binTable.getSelectedRows();

        for(int i = 0; i < selectedRows.length; ++i) {
            if (!this.tableModel.getBin(selectedRows[i]).isEnabled()) {
                anyHidden = true;
                break;
            }
        }

        item.setEnabled(anyHidden);
    }

    /**
     * Hide is enabled only if at least one selected bin is shown; with no selection it is
     * disabled.
     */
    final void updateHideItem(ResourceMenuItem item) {
        boolean anyShown = false;
        int[] selectedRows = this.binTable.getSelectedRows();

        for(int i = 0; i < selectedRows.length; ++i) {
            if (this.tableModel.getBin(selectedRows[i]).isEnabled()) {
                anyShown = true;
                break;
            }
        }

        item.setEnabled(anyShown);
    }

    final void updateDeleteItem(ResourceMenuItem item) {
        item.setEnabled(this.hasPartialSelection());
    }

    final void updateInsertItem(ResourceMenuItem item) {
        item.setEnabled(this.canInsert());
    }

    /**
     * Saves the copies into the metric and the shared scheme, then notifies listeners and
     * repaints.
     */
    public void applyChanges() {
        this.tableModel.saveBins();
        this.notifyMetricChanged();
    }

    /**
     * Discards unsaved copies by reloading from the metric, then notifies listeners as if it had
     * changed.
     */
    public void reload() {
        this.initTable();
        this.notifyMetricChanged();
    }

    /**
     * Picks the defaults source by run mode (report preferences or congestion display properties)
     * and lets the metric reset its bins from it. The table is then reloaded via setMetric, and
     * applyChanges is called explicitly so the restored bins are stored in the shared context and
     * an event is dispatched even when the reload found no difference.
     */
    public void restoreDefaults() {
        ColorScheme scheme = null;
        if (AppEnvironment.isReportMode()) {
            scheme = new ReportPreferences();
        } else {
            scheme = new CongestionDisplayProps();
        }

        this.metric.restoreFrom(scheme);
        this.setMetric(this.metric);
        this.applyChanges();
    }

    public void insertBin() {
        // The metric name picks the dialog. For the congestion metric the starting level is one
        // above the lower bound of the last bin, so a last bin with min 4.0 proposes 5; this reads
        // bin count minus one and so needs at least one bin. A cancelled dialog changes nothing,
        // but the table is still refreshed and updateState still runs.
        if (this.metric.getName().equals("Interconnect Congestion Level")) {
            InsertLevelDialog dialog = new InsertLevelDialog(this.parent.getAppWindow(), this.metric, (int)this.metric.getBin(this.metric.getBinCount() - 1).min + 1);
            dialog.showCentered();
            if (dialog.isFinished()) {
                // The level values are passed into applyRange as the start and end of the new bin.
                this.tableModel.applyRange(dialog.getSelectedLevel(), dialog.getLevel(), dialog.getColor());
            }
        } else {
            InsertBinDialog dialog = new InsertBinDialog(this.parent.getAppWindow(), this.metric);
            dialog.showCentered();
            if (dialog.isFinished()) {
                // Boxed dialog values are unboxed to float, so the dialog must return non-null
                // values once finished.
                this.tableModel.applyRange(dialog.getFromValue().floatValue(), dialog.getToValue().floatValue(), dialog.getColor());
            }
        }

        this.refreshTable();
        this.updateState();
    }

    private void notifyMetricChanged() {
        // Sends GuiEvent id 131 with this panel as the source and the metric as the payload, then
        // repaints so re-coloured rows show at once.
        GuiEvent event = new GuiEvent(131, this, this.metric);
        MetricManager.getInstance().dispatchEvent(event);
        this.binTable.repaint();
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Exposes the inner model, whose rows are the working copies rather than the metric's own
     * bins.
     */
    public TableModel getTableModel() {
        return tableModel;
    }

    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        if (actionCommand.equals("new")) {
            this.insertBin();
        } else if (actionCommand.equals("remove")) {
            this.deleteSelectedBins();
        }

    }

    /**
     * Holds editable copies of the metric's bins, kept sorted by lower bound after applyRange,
     * plus a ColumnModel that initTable swaps between layouts. Value, edit and editability methods
     * branch on the metric name, so in the congestion layout columns 1 and 2 mean level and
     * colour.
     */
    private class BinTableModel extends AbstractTableModel implements HeaderStyleModel {
        private static final int COL_CHECK = 0;
        private static final int COL_FROM = 1;
        private static final int COL_TO = 2;
        private static final int COL_COLOR = 3;
        private static final int COL_LEVEL = 1;
        private static final int COL_LEVEL_COLOR = 2;
        private final CellStyle headerStyle;
        private ColumnModel columns;
        /**
         * Working copies; nothing reaches the metric until saveBins.
         */
        protected ArrayList<ColorRange> bins = new ArrayList();

        /**
         * Column 0's header shows a centred check-box icon with empty text instead of a column
         * title.
         */
        public BinTableModel() {
            this.createColumns();
            this.headerStyle = new CellStyle();
            this.headerStyle.setHorizontalAlignment(SwingConstants.CENTER);
            this.headerStyle.setVerticalAlignment(SwingConstants.CENTER);
            this.headerStyle.setIcon(new CheckBoxIcon());
            this.headerStyle.setText("");
        }

        /**
         * Default four-column layout, in effect until initTable replaces it for the current
         * metric.
         */
        protected void createColumns() {
            this.columns = new ColumnModel();
            this.columns.addColumn(new ColumnInfo(0, Boolean.class, " "));
            this.columns.addColumn(new ColumnInfo(1, Float.class, "From"));
            this.columns.addColumn(new ColumnInfo(2, Float.class, "To"));
            this.columns.addColumn(new ColumnInfo(3, Color.class, "Color"));
        }

        public int getColumnType(int column) {
            return this.columns.getColumnType(column);
        }

        public int getColumnWidth(int column) {
            return this.columns.getColumnWidth(column);
        }

        /**
         * Only the check box and colour columns can be edited; bin bounds change only through
         * insert and delete.
         */
        public boolean isCellEditable(int row, int col) {
            if ("Interconnect Congestion Level".equals(MetricBinTablePanel.this.metric.getName())) {
                switch(col) {
                    case 0:
                    case 2:
                        return true;
                    default:
                        return false;
                }
            } else {
                switch(col) {
                    case 0:
                    case 3:
                        return true;
                    default:
                        return false;
                }
            }
        }

        public int getRowCount() {
            return this.bins.size();
        }

        public int getColumnCount() {
            return this.columns.getColumnCount();
        }

        public String getColumnName(int columnIndex) {
            return this.columns.getColumnName(columnIndex);
        }

        public Class getColumnClass(int columnIndex) {
            return this.columns.getColumnClass(columnIndex);
        }

        /**
         * The congestion layout shows each bin's lower bound as its level. Columns outside the
         * layout yield the string "<error>" rather than throwing.
         */
        public Object getValueAt(int row, int col) {
            ColorRange bin = this.bins.get(row);
            if ("Interconnect Congestion Level".equals(MetricBinTablePanel.this.metric.getName())) {
                switch(col) {
                    case 0:
                        return bin.isEnabled();
                    case 1:
                        return bin.getMin();
                    case 2:
                        return bin.getColor();
                    default:
                        return "<error>";
                }
            } else {
                switch(col) {
                    case 0:
                        return bin.isEnabled();
                    case 1:
                        return bin.getMin();
                    case 2:
                        return bin.getMax();
                    case 3:
                        return bin.getColor();
                    default:
                        return "<error>";
                }
            }
        }

        /**
         * Negative rows are logged and ignored, a null colour leaves the bin's colour as it was,
         * and the level or bound columns are never written. Every call with a non-negative row
         * ends in updateState, which saves the edit immediately.
         */
        public void setValueAt(Object aValue, int row, int col) {
            if (row < 0) {
                AppEnvironment.logSluggish(" negative row");
            } else {
                ColorRange bin = this.bins.get(row);
                if ("Interconnect Congestion Level".equals(MetricBinTablePanel.this.metric.getName())) {
                    switch(col) {
                        case 0:
                            bin.setEnabled((Boolean)aValue);
                            break;
                        case 1:
                        default:
                            break;
                        case 2:
                            Color color = (Color)aValue;
                            if (color != null) {
                                bin.setColor(color);
                            }
                    }
                } else {
                    switch(col) {
                        case 0:
                            bin.setEnabled((Boolean)aValue);
                            break;
                        case 3:
                            Color color = (Color)aValue;
                            if (color != null) {
                                bin.setColor(color);
                            }
                            break;
                        default:
                    }
                }

                MetricBinTablePanel.this.updateState();
            }
        }

        /**
         * A size mismatch counts as modified; otherwise bins are compared pairwise in order with
         * ColorRange.equals, so the same bins in a different order also count as modified.
         */
        public boolean isModified() {
            if (this.bins.size() != MetricBinTablePanel.this.metric.getBinCount()) {
                return true;
            } else {
                Iterator it1 = this.bins.iterator();
                Iterator it2 = MetricBinTablePanel.this.metric.binIterator();

                while(it1.hasNext() && it2.hasNext()) {
                    if (!((ColorRange)it1.next()).equals((ColorRange)it2.next())) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * Replaces the ColumnModel for the current metric; the caller must fire a structure change
         * so the table picks up the new columns.
         */
        public void initTable() {
            if ("Interconnect Congestion Level".equals(MetricBinTablePanel.this.metric.getName())) {
                this.columns = new ColumnModel();
                this.columns.addColumn(new ColumnInfo(0, Boolean.class, " "));
                this.columns.addColumn(new ColumnInfo(1, Float.class, "Level"));
                this.columns.addColumn(new ColumnInfo(2, Color.class, "Color"));
            } else {
                this.columns = new ColumnModel();
                this.columns.addColumn(new ColumnInfo(0, Boolean.class, " "));
                this.columns.addColumn(new ColumnInfo(1, Float.class, "From"));
                this.columns.addColumn(new ColumnInfo(2, Float.class, "To"));
                this.columns.addColumn(new ColumnInfo(3, Color.class, "Color"));
            }

            this.loadBins(MetricBinTablePanel.this.metric.getBins());
        }

        /**
         * Clears first so repeated loads don't accumulate. For discrete metrics the lower bound is
         * clamped at zero, so a bin [-1, 3] loads as [0, 3]; other bins are copied as they are.
         */
        public void loadBins(Collection<ColorRange> ranges) {
            this.bins.clear();
            boolean isDiscrete = MetricBinTablePanel.this.metric.isDiscrete();
            Iterator it = ranges.iterator();

            while(it.hasNext()) {
                ColorRange bin = (ColorRange)it.next();
                ColorRange copy;
                if (isDiscrete) {
                    copy = new ColorRange(Math.max(0.0F, bin.min), bin.max, bin.color, bin.enabled);
                } else {
                    copy = new ColorRange(bin);
                }

                this.bins.add(copy);
            }

        }

        /**
         * Runs from applyChanges whenever updateState sees a difference; the bins are set on the
         * metric before storeTo writes the metric into the shared ColorScheme.
         */
        public void saveBins() {
            MetricBinTablePanel.this.metric.setBins(this.bins);
            MetricBinTablePanel.this.metric.storeTo(MetricBinTablePanel.this.context);
        }

        /**
         * Refuses to remove the only bin. The gap left by a removal is absorbed by a neighbour:
         * with [0,10], [10,20], [20,30], removing the first makes the next [0,20], and removing
         * the middle widens the previous one to [0,20]. The position comes from indexOf, so the
         * first element equal to bin is the one that is extended around.
         */
        public void removeBin(ColorRange bin) {
            if (this.bins.size() == 1) {
                AppEnvironment.logSluggish("Attempt to delete last bin - denied.");
            } else {
                int index = this.bins.indexOf(bin);
                ColorRange next;
                ColorRange prev;
                if (index == 0) {
                    next = this.bins.get(1);
                    next.setRange(bin.getMin(), next.getMax());
                } else {
                    prev = this.bins.get(index - 1);
                    prev.setRange(prev.getMin(), bin.getMax());
                }

                this.bins.remove(bin);
            }
        }

        /**
         * Row numbers map straight to list positions in the working copies.
         */
        public ColorRange getBin(int row) {
            return this.bins.get(row);
        }

        /**
         * Cuts bin at value: for bin [0,10] and value 4, a new bin [0,4] in the left colour is
         * inserted before it, and the original becomes [4,10] in the right colour, keeping its
         * enabled flag on both parts.
         */
        public void splitBinAt(ColorRange bin, Float value, Color leftBinColor, Color rightBinColor) {
            ColorRange newBin = new ColorRange(bin.getMin(), value, leftBinColor, bin.isEnabled());
            bin.setRange(value, bin.getMax());
            bin.setColor(rightBinColor);
            int index = this.bins.indexOf(bin);
            this.bins.add(index, newBin);
        }

        // Inserts a bin over [start, end], dropping, trimming or splitting the bins it overlaps.
        public void applyRange(float start, float end, Color color) {
            // Example: with bins [0,10], [10,20], [20,30] and applyRange(5, 25, c), the first bin
            // is trimmed to [0,5], the second is removed, the third becomes [25,30], and sorting
            // gives [0,5], [5,25], [25,30]. The inserted bin is always enabled.
            ArrayList toRemove =  new ArrayList<ColorRange>();
            ArrayList newBins = new ArrayList();
            newBins.add(new ColorRange(start, end, color, true));

            for (ColorRange bin : this.bins) {
                float binMin = bin.getMin();
                float binMax = bin.getMax();
                // The bounds are treated as half-open, so a bin that only touches the new range at
                // an edge, such as binMax == start, is left alone.
                if (!(binMin >= end) && !(binMax <= start)) {
                    if (binMin >= start && binMax <= end) {
                        toRemove.add(bin);
                    } else if (binMin < start && binMax > end) {
                        ColorRange newBin = new ColorRange(bin);
                        newBins.add(newBin);
                        newBin.setRange(end, binMax);
                        newBin.setColor(bin.getColor());
                        bin.setRange(binMin, start);
                    } else if (start <= binMin) {
                        bin.setRange(end, bin.getMax());
                    } else if (end >= binMax) {
                        bin.setRange(bin.getMin(), start);
                    }
                }
            }

            // Removal happens after the loop so that the list is not changed while it is being
            // iterated.
            for (ColorRange bin : (ArrayList<ColorRange>) toRemove) {
                this.bins.remove(bin);
            }

            this.bins.addAll(newBins);
            // Orders by lower bound only; equal lower bounds compare as 0, and because
            // Collections.sort is stable they keep their prior order.
            Collections.sort(this.bins, new Comparator() {
                public int compareBins(ColorRange range1, ColorRange range2) {
                    if (range1.getMin() < range2.getMin()) {
                        return -1;
                    } else {
                        return range2.getMin() < range1.getMin() ? 1 : 0;
                    }
                }

                public int compare(Object o1, Object o2) {
                    return this.compareBins((ColorRange)o1, (ColorRange)o2);
                }
            });
        }

        /**
         * Only column 0 gets the check-box header style; other headers use the default.
         */
        public CellStyle getHeaderStyleAt(int row, int col) {
            return this.getColumnCount() > 0 && col == 0 ? this.headerStyle : null;
        }

        public boolean isHeaderStyleOn() {
            return true;
        }
    }

    /**
     * Level-layout variant of the model with its own ColumnModel field, fixed three-column reads
     * and writes, and int-typed splitBinAt and applyRange.
     */
    private class CongestionBinTableModel extends BinTableModel {
        private static final int COL_CHECK = 0;
        private static final int COL_LEVEL = 1;
        private static final int COL_LEVEL_COLOR2 = 2;
        private ColumnModel columns;

        public CongestionBinTableModel() {
            super();
        }

        /**
         * Called from the base constructor, so it fills this class's columns field with the
         * Level/Color layout.
         */
        protected void createColumns() {
            this.columns = new ColumnModel();
            this.columns.addColumn(new ColumnInfo(0, Boolean.class, " "));
            this.columns.addColumn(new ColumnInfo(1, Float.class, "Level"));
            this.columns.addColumn(new ColumnInfo(2, Color.class, "Color"));
        }

        public Class getColumnClass(int columnIndex) {
            return this.columns.getColumnClass(columnIndex);
        }

        /**
         * Fixed mapping: check box, lower bound as level, colour; any other column gives
         * "<error>".
         */
        public Object getValueAt(int row, int col) {
            ColorRange bin = this.bins.get(row);
            switch (col) {
            case 0:
                return bin.isEnabled();
            case 1:
                return bin.getMin();
            case 2:
                return bin.getColor();
            default:
                return "<error>";
            }
        }

        /**
         * Same rules as the base layout: negative rows are ignored, the level column is never
         * written, a null colour is skipped, and every non-negative row triggers updateState.
         */
        public void setValueAt(Object aValue, int row, int col) {
            if (row < 0) {
                AppEnvironment.logSluggish(" negative row");
            } else {
                ColorRange bin = this.bins.get(row);
                switch (col) {
                case 0:
                    bin.setEnabled((Boolean)aValue);
                    break;
                case 1:
                default:
                    break;
                case 2:
                    Color color = (Color)aValue;
                    if (color != null) {
                        bin.setColor(color);
                    }
                }

                MetricBinTablePanel.this.updateState();
            }
        }

        /**
         * Same comparison as the base model: a count mismatch or any pairwise inequality in order
         * means modified.
         */
        public boolean isModified() {
            if (this.bins.size() != MetricBinTablePanel.this.metric.getBinCount()) {
                return true;
            } else {
                Iterator it1 = this.bins.iterator();
                Iterator it2 = MetricBinTablePanel.this.metric.binIterator();

                while(it1.hasNext() && it2.hasNext()) {
                    if (!((ColorRange)it1.next()).equals((ColorRange)it2.next())) {
                        return true;
                    }
                }

                return false;
            }
        }

        /**
         * Only reloads the bins; the column layout from createColumns is kept.
         */
        public void initTable() {
            this.loadBins(MetricBinTablePanel.this.metric.getBins());
        }

        public void loadBins(Collection<ColorRange> ranges) {
            this.bins.clear();
            boolean isDiscrete = MetricBinTablePanel.this.metric.isDiscrete();
            Iterator it = ranges.iterator();

            while(it.hasNext()) {
                ColorRange bin = (ColorRange)it.next();
                ColorRange copy;
                if (isDiscrete) {
                    copy = new ColorRange(Math.max(0.0F, bin.min), bin.max, bin.color, bin.enabled);
                } else {
                    copy = new ColorRange(bin);
                }

                this.bins.add(copy);
            }

        }

        /**
         * Integer form of the split: bin [0,6] at level 3 becomes a new [0,3] in the left colour,
         * inserted before the original, which is now [3,6] in the right colour.
         */
        public void splitBinAt(ColorRange bin, int level, Color leftBinColor, Color rightBinColor) {
            ColorRange newBin = new ColorRange(bin.getMin(), level, leftBinColor, bin.isEnabled());
            bin.setRange(level, bin.getMax());
            bin.setColor(rightBinColor);
            int index = this.bins.indexOf(bin);
            this.bins.add(index, newBin);
        }

        // Inserts a bin over [start, end], dropping, trimming or splitting the bins it overlaps.
        public void applyRange(int start, int end, Color color) {
            // Same overlap handling as the float version, except that the upper part of a split
            // bin takes the inserted colour: bin [0,10] blue with applyRange(3, 6, red) ends as
            // [0,3] blue, [3,6] red and [6,10] red.
            ArrayList toRemove =  new ArrayList<ColorRange>();
            ArrayList newBins = new ArrayList();
            newBins.add(new ColorRange(start, end, color, true));

            for (ColorRange bin : this.bins) {
                float binMin = bin.getMin();
                float binMax = bin.getMax();
                if (!(binMin >= end) && !(binMax <= start)) {
                    if (binMin >= start && binMax <= end) {
                        toRemove.add(bin);
                    } else if (binMin < start && binMax > end) {
                        ColorRange newBin = new ColorRange(bin);
                        newBins.add(newBin);
                        newBin.setRange(end, binMax);
                        newBin.setColor(color);
                        bin.setRange(binMin, start);
                    } else if (start <= binMin) {
                        bin.setRange(end, bin.getMax());
                    } else if (end >= binMax) {
                        bin.setRange(bin.getMin(), start);
                    }
                }
            }

            // Deferred removal, for the same reason as the float version: the list is not changed
            // while it is being iterated.
            for (ColorRange bin : (ArrayList<ColorRange>) toRemove) {
                this.bins.remove(bin);
            }

            this.bins.addAll(newBins);
            // Stable sort by lower bound keeps bins sharing a lower bound in their previous order.
            Collections.sort(this.bins, new Comparator() {
                public int compareBins(ColorRange range1, ColorRange range2) {
                    if (range1.getMin() < range2.getMin()) {
                        return -1;
                    } else {
                        return range2.getMin() < range1.getMin() ? 1 : 0;
                    }
                }

                public int compare(Object o1, Object o2) {
                    return this.compareBins((ColorRange)o1, (ColorRange)o2);
                }
            });
        }
    }
}
