/*
 * Shows the endpoints of a slack histogram as a filterable table backed by a SlackHistogramModel.
 * The name column shows icons, slack values use a set number of decimals with negatives in red,
 * and the selected object's type picks the context menu. Each data update builds and installs a
 * new model through resetModel. reloadWithDigits, updateData and updateBars differ only in where
 * the digit count and report come from. reportSelection gathers the distinct endpoint names of all
 * or selected rows and passes them to the window's report timing command.
 */
package ui.views.slackhistogram;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.utils.StringUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.timing.TimingReport;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.HighlightMenuBuilder;
import ui.menu.SlackHistogramMenu;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.timing2.ReportTimingCommand;
import ui.views.timing.TimingPopupMenus;

public class SlackHistogramPanel extends TreeBackedPanel {

    private EndpointSlackHistogramView histogramSource;

    public SlackHistogramPanel(ProjectDesignWindow view,
                               EndpointSlackHistogramView histogramSource,
                               TimingReport timing,
                               int scale,
                               ArrayList<SlackHistogram.Bin> bins) {
        super(view, true, PAResource.EndpointSlackHistogramTablePanel_ENDPOINT_SLACK_HISTOGRAM_TABLE);
        String title = "Endpoint Slack Histogram Table";

        this.histogramSource = histogramSource;
        SlackHistogramModel model = new SlackHistogramModel(view, timing, scale, bins);
        installModel(model, scale);
        reloadRows();

        scrollPane.setBorder(BorderFactory2.createBorder(true));
    }

    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {

            // Caps the widths of the name, source clock and destination clock columns. A column
            // wider than a scaled 350 gets a preferred width of a scaled 300. Example: at unit
            // scaling a 420-pixel name column is set to 300, while a 340-pixel one is left alone.
            @Override
            public void reset3() {
                List<TableColumn> cl = new ArrayList<TableColumn>();

                cl.add(JTableUtils.getColumnAt(this, SlackHistogramModel.nameColumn));
                cl.add(JTableUtils.getColumnAt(this, SlackHistogramModel.sourceClockColumn));
                cl.add(JTableUtils.getColumnAt(this, SlackHistogramModel.destClockColumn));

                for (TableColumn c : cl) {
                    // A column the lookup does not return is skipped.
                    if (c == null) {
                        continue;
                    }

                    if (c.getWidth() > ComponentUtils.scaleFloat(350))
                        c.setPreferredWidth(ComponentUtils.scaleFloat(300));
                }
            }

            // Every column gets this renderer; only the name column adds the icon of the row's
            // object.
            public TableCellRenderer createColumnRenderer(int column) {
                return new BaseCellRenderer(SlackHistogramPanel.this) {
                    protected boolean isIconColumn(int column) {
                        return ((column == SlackHistogramModel.nameColumn));
                    }

                    public Component getTableCellRendererComponent(JTable table, Object value , boolean isSelected, boolean hasFocus, int row, int column) {
                        // The base rendering runs first, then the icon is set on the same
                        // component, which is returned.
                        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        if (column == SlackHistogramModel.nameColumn) {
                            SelectableObject object = owner.getObjectAtRow(row);
                            setIcon(source.getIcon(object, true));
                        }
                        return this;
                    }
                };
            }
        };

        setTransferHandler(createTransferHandler());
        return table2;
    }

    /**
     * Returns null unless the panel's actual model is a SlackHistogramModel.
     */
    public SelectableObject getObjectAt(int row) {
        TableModel model = getActualModel();
        if ((model == null) || (!(model instanceof SlackHistogramModel))) {
            return null;
        }
        SlackHistogramModel histogramModel = (SlackHistogramModel) model;
        return histogramModel.getObjectAt(row);
    }

    @Override
    protected void doRemove(Iterator iterator) {

    }

    @Override
    protected void populateMenu(final JPopupMenu menu) {

        // Type-specific menus replace the default items only when rows are selected and a selected
        // object exists. In every other case the default items are added.
        boolean showDefault = true;

        ListSelectionModel selectModel = table2.getSelectionModel();

        if (selectModel != null && !selectModel.isSelectionEmpty()) {

            SelectableObject object = selectionState.getSelectedObject();

            if (object != null) {
                // This list carries the report timing item into the type-specific builder. It
                // shares its name with the inherited source field, which is why the calls below
                // use this.source.
                ArrayList source = new ArrayList();

                SlackHistogramMenu sHistMenu = new SlackHistogramMenu(histogramSource);
                source.add(sHistMenu.reportTimingItem(false));

                ObjectType2 type = object.getObjectType();

                // Terminals and ports use the cell menu, instances the port menu and instance
                // terminals the net menu. Any other type falls through to the default items.
                if (type == ObjectType.TERMINAL || type == ObjectType.PORT) {

                    showDefault = false;
                    TimingPopupMenus.buildCellMenu(menu, this.source, this, source);

                } else if (type == ObjectType.INSTANCE) {

                    showDefault = false;
                    TimingPopupMenus.buildPortMenu(menu, this.source, this, source);

                } else if (type == ObjectType.INST_TERM) {

                    showDefault = false;
                    TimingPopupMenus.buildNetMenu(menu, this.source, this, source);
                }
            }
        }

        if (showDefault) {
            addDefaultMenuItems(menu);
        }

    }

    /**
     * Adds properties and report timing, then select all and unselect all, then the schematic
     * item, with separators between the groups. The highlight builder appends its own items last.
     */
    private void addDefaultMenuItems(JPopupMenu menu) {
        HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder(source, new ArrayList());

        menu.add(highlightMenuBuilder.propertiesItem());

        SlackHistogramMenu sHistMenu = new SlackHistogramMenu(histogramSource);
        menu.add(sHistMenu.reportTimingItem(false));

        menu.addSeparator();

        menu.add(getSelectAllItem());
        menu.add(sHistMenu.unselectAllItem());

        menu.addSeparator();

        menu.add(highlightMenuBuilder.schematicItem());

        highlightMenuBuilder.populateMenu(menu);

    }

    protected String labelOf(SelectableObject object) {
        return object.getInfo(true);
    }

    /**
     * After the base cleanup, the model drops its report and empties its bins.
     */
    public void onCleanup() {
        super.onCleanup();
        TableModel model = getActualModel();
        if (model instanceof SlackHistogramModel) {
            ((SlackHistogramModel) model).clear();
        }
    }

    /**
     * A new model is built each time instead of updating the installed one. The host is cast to
     * FloorplanView, so a host of another type fails the cast.
     */
    public void resetModel(int scale, TimingReport timing, ArrayList<SlackHistogram.Bin> bars) {
        SlackHistogramModel model = new SlackHistogramModel((FloorplanView) histogramSource.getHost(), timing, scale, bars);
        installModel(model, scale);
        reloadRows();
    }

    /**
     * The scale becomes the number of decimals shown for slack values, and negative values are
     * drawn in red.
     */
    private void installModel(SlackHistogramModel model, int scale) {
        setModel(model);

        table2.getColumnModel().getColumn(SlackHistogramModel.slackColumn).setCellRenderer(new BaseCellRenderer(this));
        table2.setDecimals(scale);
        table2.setRedNegative(true);
    }

    /**
     * Changes the digit count and keeps the histogram source's current report.
     */
    public void reloadWithDigits(int digits, ArrayList<SlackHistogram.Bin> bars) {
        resetModel(digits, histogramSource.getReport(), bars);
    }

    /**
     * Keeps the table's current significant digits while swapping the report and bins.
     */
    public void updateData(TimingReport report, ArrayList<SlackHistogram.Bin> bars) {
        int digits = table2.getSignificantDigits();
        resetModel(digits, report, bars);
    }

    /**
     * Keeps both the digit count and the source's report; only the bins change.
     */
    public void updateBars(ArrayList<SlackHistogram.Bin> bars) {
        resetModel(table2.getSignificantDigits(), histogramSource.getReport(), bars);
    }

    /**
     * Returns without reporting if there is no host, no histogram model, no report, or no report
     * timing command of the expected type.
     */
    public void reportSelection(boolean selectionOnly) {
        ProjectDesignWindow window = (ProjectDesignWindow) histogramSource.getHost();
        if (window == null) {
            return;
        }
        TableModel model = getActualModel();
        if ((model == null) || (!(model instanceof SlackHistogramModel))) {
            return;
        }
        SlackHistogramModel histogramModel = (SlackHistogramModel) model;
        TimingReport timing = histogramModel.getTimingData();
        if (timing == null) {
            return;
        }
        // The count equals the number of distinct names, because it grows only when the set
        // accepts a new name. Example: rows named a, b and a give a count of 2.
        int count = 0;
        Set<String> names = new HashSet<String>();
        // Rows are scanned from 0 up to getRowCount2, and in selection mode each index in that
        // range is tested for selection.
        int n = getRowCount2();
        if (selectionOnly) {
            ListSelectionModel selectionModel = table2.getSelectionModel();
            if ((selectionModel != null) && !selectionModel.isSelectionEmpty()) {
                for (int row = 0; row < n; row++) {
                    if (selectionModel.isSelectedIndex(row)) {
                        Integer index = histogramModel.getIdAt(row);
                        String name = timing.getName(index);
                        if (names.add(name)) {
                            count++;
                        }
                    }
                }
            }
        } else {
            for (int row = 0; row < n; row++) {
                Integer index = histogramModel.getIdAt(row);
                String name = timing.getName(index);
                if (names.add(name)) {
                    count++;
                }
            }
        }
        // Names are joined with spaces in the set's iteration order, which a HashSet does not
        // define. No names gives an empty string.
        String nameList = (names.isEmpty()) ? "" : StringUtils.stringList("", "", " ", names.toArray());
        CommandHandler command = window.findCommand(CommandId.REPORT_TIMING);
        if ((command == null) || (!(command instanceof ReportTimingCommand))) {
            return;
        }
        ReportTimingCommand reportCommand = (ReportTimingCommand) command;
        reportCommand.report(count, nameList, timing.getReportKey());
    }

    /**
     * With selectionOnly, returns true when any row is selected; otherwise returns true when the
     * table has at least one row.
     */
    public boolean hasSelection(boolean selectionOnly) {
        if (selectionOnly) {
            ListSelectionModel selectionModel = table2.getSelectionModel();
            return ((selectionModel != null) && (!selectionModel.isSelectionEmpty()));
        } else {
            return (getRowCount2() > 0);
        }
    }

    /**
     * Table creation goes through initTable2, so the custom renderers and the column width cap are
     * in place.
     */
    protected SortableTable createTable() {
        return initTable2();
    }
}
