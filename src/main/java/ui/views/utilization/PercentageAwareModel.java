package ui.views.utilization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ui.data.CellInstance;
import ui.data.reports.Report2;
import ui.data.reports.ReportAccessor;
import ui.data.reports.ReportChildIterator;
import ui.data.reports.ReportHeader;
import ui.data.reports.ReportIterator;
import ui.data.reports.ReportTable;
import ui.data.reports.RowIterator;
import ui.data.reports.RowNode;
import ui.data.reports.StringIterator;
import ui.views.FloorplanView;

/**
 * The data of one utilization report and the panels that show it. The report's tables list one
 * row per site type with the used and available counts and the utilization percentage; values
 * are looked up by site type name (the "ref name"), section items by their path of names joined
 * with "->" (for example "Primitives->CLB"). Panels are built on first use and dropped by
 * disposeComponents.
 */
public class PercentageAwareModel {

    private static final String SITE_TYPE_HEADER = "Site Type";
    private static final String USED_HEADER = "Used";
    private static final String AVAILABLE_HEADER = "Available";
    private static final String UTIL_HEADER = "Util%";
    private static final String DESCRIPTION_SUFFIX = " Description";

    private final FloorplanView project;
    private final String utilizationName;

    private Report2 report;
    private final List<ReportTable> reportTables = new ArrayList<ReportTable>();
    private final Map<String, ReportTable> tablesByName = new HashMap<String, ReportTable>();
    /** The cells of the first row found for each site type, with the column indices of its table. */
    private final Map<String, RowValues> rowsByName = new HashMap<String, RowValues>();
    /** The item names below each section path. */
    private final Map<String, List<String>> itemsByPath = new HashMap<String, List<String>>();
    /** The tables of the report's hierarchy, by the instance each one reports on. */
    private final Map<CellInstance, ReportTable> tablesByInstance = new HashMap<CellInstance, ReportTable>();
    /** The section path each indexed table is filed under. */
    private final Map<ReportTable, String> pathsByTable = new HashMap<ReportTable, String>();

    private final Map<String, UtilizationTablePanel> tablePanels = new HashMap<String, UtilizationTablePanel>();
    private UtilizationHierView hierarchyView;
    private ConnectivityUtilizationPanel connectivityPanel;
    private MatrixPanel connectivityMatrixPanel;
    private UtilizationTreePanel clbUtilizationPanel;
    private MatrixPanel ioUtilizationPanel;

    private boolean showPercentage;
    private boolean complete;

    /** The values of one report row with the column positions of the table it came from. */
    private static class RowValues {
        final List<String> values;
        final ColumnIndex columns;

        RowValues(List<String> values, ColumnIndex columns) {
            this.values = values;
            this.columns = columns;
        }

        String get(int index) {
            return index >= 0 && index < values.size() ? values.get(index) : null;
        }
    }

    /** The positions of the named columns in a table header; -1 where the column is absent. */
    private static class ColumnIndex {
        int siteType = 0;
        int used = -1;
        int available = -1;
        int util = -1;

        ColumnIndex(ReportTable table) {
            ReportHeader header = table.getHeader();
            if (header == null) {
                used = 1;
                available = 2;
                util = 3;
                return;
            }
            StringIterator names = header.stringIterator();
            int i = 0;
            while (names.hasNext()) {
                String name = names.nextString();
                if (SITE_TYPE_HEADER.equalsIgnoreCase(name)) {
                    siteType = i;
                } else if (USED_HEADER.equalsIgnoreCase(name)) {
                    used = i;
                } else if (AVAILABLE_HEADER.equalsIgnoreCase(name)) {
                    available = i;
                } else if (UTIL_HEADER.equalsIgnoreCase(name)) {
                    util = i;
                }
                i++;
            }
            // Reports without headers list site type, used, available and util% in that order.
            if (used < 0 && i == 0) {
                used = 1;
                available = 2;
                util = 3;
            }
        }
    }

    public PercentageAwareModel(FloorplanView project, String utilizationName) {
        this.project = project;
        this.utilizationName = utilizationName;
    }

    public String getUtilizationName() {
        return utilizationName;
    }

    /**
     * Reads the report from the session and indexes its tables, rows and hierarchy. Panels built
     * for an earlier read are disposed first.
     */
    public void initComponents() {
        disposeComponents();
        reportTables.clear();
        tablesByName.clear();
        rowsByName.clear();
        itemsByPath.clear();
        tablesByInstance.clear();
        pathsByTable.clear();
        complete = false;

        report = new ReportAccessor(project.getSession()).getReport(utilizationName);
        if (report == null) {
            return;
        }
        report.setShowPercentage(showPercentage);
        ReportIterator tables = report.getTables();
        while (tables != null && tables.hasNext()) {
            ReportTable table = tables.nextTable();
            if (table == null) {
                continue;
            }
            reportTables.add(table);
            String sectionName = table.getSectionName();
            if (sectionName != null && !tablesByName.containsKey(sectionName)) {
                tablesByName.put(sectionName, table);
            }
            indexTable(table, sectionName);
        }
        complete = true;
    }

    /** Records the table's rows under its section path and walks its child tables. */
    private void indexTable(ReportTable table, String path) {
        ColumnIndex columns = new ColumnIndex(table);
        List<String> items = new ArrayList<String>();
        RowIterator rows = table.getRows();
        while (rows != null && rows.hasNext()) {
            RowNode row = rows.nextRow();
            List<String> values = valuesOf(row.getValues());
            String name = columns.siteType < values.size() ? values.get(columns.siteType) : null;
            if (name == null || name.trim().isEmpty()) {
                continue;
            }
            name = name.trim();
            items.add(name);
            if (!rowsByName.containsKey(name)) {
                rowsByName.put(name, new RowValues(values, columns));
            }
        }
        if (path != null && !items.isEmpty() && !itemsByPath.containsKey(path)) {
            itemsByPath.put(path, items);
        }
        if (path != null && !pathsByTable.containsKey(table)) {
            pathsByTable.put(table, path);
        }

        CellInstance instance = table.getInstance();
        if (instance != null && !tablesByInstance.containsKey(instance)) {
            tablesByInstance.put(instance, table);
        }
        ReportChildIterator children = table.getChildren();
        while (children != null && children.hasNext()) {
            RowNode child = children.nextChild();
            ReportTable childTable = child.getTable();
            if (childTable != null) {
                String childName = childTable.getSectionName();
                indexTable(childTable, path != null && childName != null ? path + "->" + childName : childName);
            }
        }
    }

    private static List<String> valuesOf(ReportHeader line) {
        List<String> values = new ArrayList<String>();
        if (line == null) {
            return values;
        }
        StringIterator i = line.stringIterator();
        while (i.hasNext()) {
            values.add(i.nextString());
        }
        return values;
    }

    /** True once the report has been read. */
    public boolean isComplete() {
        return complete;
    }

    public List<ReportTable> getReportTables() {
        return reportTables;
    }

    /** The site types listed in the table, in report order. */
    public List<String> getTableItems(ReportTable table) {
        if (table == null) {
            return null;
        }
        String path = pathsByTable.get(table);
        return itemsByPath.get(path != null ? path : table.getSectionName());
    }

    /** The items below a section path ("Section->item"), or null if it has none. */
    public List<String> getChildItems(String path) {
        return itemsByPath.get(path);
    }

    /** Called by the report tab once its navigation tree has been built. */
    public void onTreeCreated() {
        if (hierarchyView != null) {
            hierarchyView.revalidate();
        }
    }

    //------------------------------------------------------------------------
    // Values by site type

    private static float parse(String text) {
        if (text == null) {
            return -1;
        }
        String s = text.trim();
        if (s.endsWith("%")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        if (s.startsWith("<")) {
            s = s.substring(1).trim();
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The used count of the site type; -1 when the report does not list it. */
    public int getUsedCount(String name) {
        RowValues row = rowsByName.get(name);
        return row == null ? -1 : Math.round(parse(row.get(row.columns.used)));
    }

    /** The available count of the site type; -1 when the report does not list it. */
    public int getAvailableCount(String name) {
        RowValues row = rowsByName.get(name);
        return row == null ? -1 : Math.round(parse(row.get(row.columns.available)));
    }

    /** The total (available) count of the site type, as a float for the summary row. */
    public float getTotalCount(String name) {
        return getAvailableCount(name);
    }

    /**
     * The utilization percentage of the site type as the report gives it; computed from used and
     * available when the report has no percentage column, and -1 when neither is known.
     */
    public float getUtilization(String name) {
        RowValues row = rowsByName.get(name);
        if (row == null) {
            return -1;
        }
        float util = parse(row.get(row.columns.util));
        if (util >= 0) {
            return util;
        }
        float ratio = getUtilizationRatio(name);
        return ratio < 0 ? -1 : ratio * 100f;
    }

    /** Used divided by available (0.5 for half used); -1 when either count is unknown. */
    public float getUtilizationRatio(String name) {
        int used = getUsedCount(name);
        int available = getAvailableCount(name);
        if (used < 0 || available <= 0) {
            return -1;
        }
        return (float) used / available;
    }

    /** The value of a site type for one instance of the report's hierarchy, or null. */
    public CellValue lookupValue(String refName, CellInstance instance) {
        ReportTable table = tablesByInstance.get(instance);
        if (table == null) {
            return null;
        }
        ColumnIndex columns = new ColumnIndex(table);
        RowIterator rows = table.getRows();
        while (rows != null && rows.hasNext()) {
            List<String> values = valuesOf(rows.nextRow().getValues());
            String name = columns.siteType < values.size() ? values.get(columns.siteType) : null;
            if (name != null && name.trim().equals(refName)) {
                CellValue value = new CellValue();
                value.setSource(instance);
                value.setType(refName);
                float used = parse(columns.used >= 0 && columns.used < values.size() ? values.get(columns.used) : null);
                value.setTotal(Math.max(used, 0));
                int available = getAvailableCount(refName);
                if (available > 0) {
                    value.setRatio((double) Math.max(used, 0) / available);
                }
                value.setCount(available);
                return value;
            }
        }
        return null;
    }

    /** The name the rows of a site type are filed under: the name itself, trimmed. */
    public String resolveRef(String refName) {
        return refName == null ? null : refName.trim();
    }

    /**
     * The section a site type is listed in ("Slice Logic" for "CLB LUTs"), or null if the report
     * does not list it.
     */
    public String getRelatedName(String refName) {
        if (refName == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : itemsByPath.entrySet()) {
            if (e.getValue().contains(refName)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The key of the description text of a site type. */
    public String getDescriptionKey(String refName) {
        return refName + DESCRIPTION_SUFFIX;
    }

    /**
     * The text of a report section: one line per row, the row's cells joined by commas; null if
     * the report has no section of that name.
     */
    public String lookupText(String key) {
        ReportTable table = tablesByName.get(key);
        if (table == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        RowIterator rows = table.getRows();
        while (rows != null && rows.hasNext()) {
            List<String> values = valuesOf(rows.nextRow().getValues());
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(String.join(",", values));
        }
        return text.toString();
    }

    /** The layout used to render the locations of a site type, or null if it has none. */
    public LayoutUtils getLayoutUtils(String refName, String sectionName) {
        RowValues row = rowsByName.get(refName);
        if (row == null || row.columns.available < 0) {
            return null;
        }
        return new LayoutUtils(sectionName, getAvailableCount(refName));
    }

    /**
     * The netlist cells behind the selected rows: the instances the rows show, for the site type
     * the panel lists.
     */
    public ArrayList getLeafCells(String refName, Collection selectedItems) {
        if (selectedItems == null) {
            return null;
        }
        ArrayList<CellInstance> cells = new ArrayList<CellInstance>();
        for (Iterator i = selectedItems.iterator(); i.hasNext();) {
            Object item = i.next();
            Object value = item instanceof ValueRow ? ((ValueRow) item).getValue2() : item;
            if (value instanceof CellInstance && !cells.contains(value)) {
                cells.add((CellInstance) value);
            }
        }
        return cells.isEmpty() ? null : cells;
    }

    //------------------------------------------------------------------------
    // Display options

    /** Whether the rows show percentages instead of counts. */
    public boolean isSummary() {
        return showPercentage;
    }

    public void setShowPercentage(boolean show) {
        showPercentage = show;
        if (report != null) {
            report.setShowPercentage(show);
        }
    }

    public void setPercentMode(boolean percent) {
        if (report != null) {
            report.setPercentMode(percent);
        }
    }

    /** Whether the hierarchy shows only the first level of the report's tables. */
    public boolean isFlat() {
        return report != null && report.isAlternateView();
    }

    //------------------------------------------------------------------------
    // Panels

    public UtilizationHierView getHierarchyView() {
        if (hierarchyView == null && report != null) {
            hierarchyView = new UtilizationHierView(project, this, report, utilizationName);
            hierarchyView.initComponents();
        }
        return hierarchyView;
    }

    /** The table panel of a section or site type, or null when the report does not list it. */
    public UtilizationTablePanel getTablePanel(String sectionName) {
        UtilizationTablePanel panel = tablePanels.get(sectionName);
        if (panel == null && (rowsByName.containsKey(sectionName) || tablesByName.containsKey(sectionName))) {
            panel = new UtilizationInstTreeTable(project, this, sectionName);
            panel.buildLayout();
            tablePanels.put(sectionName, panel);
        }
        return panel;
    }

    public ConnectivityUtilizationPanel getConnectivityPanel() {
        ReportTable table = tablesByName.get(UtilizationReportTab.connectivityTitle);
        if (connectivityPanel == null && table != null) {
            connectivityPanel = new ConnectivityUtilizationPanel(project, this, table, report,
                    UtilizationReportTab.connectivityTitle);
            connectivityPanel.initComponents();
        }
        return connectivityPanel;
    }

    public MatrixPanel getConnectivityMatrixPanel() {
        ReportTable table = tablesByName.get(UtilizationReportTab.connectivityMatrixTitle);
        if (connectivityMatrixPanel == null && table != null) {
            connectivityMatrixPanel = new MatrixPanel(project, table, UtilizationReportTab.connectivityMatrixTitle);
        }
        return connectivityMatrixPanel;
    }

    public UtilizationTreePanel getClbUtilizationPanel() {
        ReportTable table = tablesByName.get(UtilizationReportTab.clbTitle);
        if (clbUtilizationPanel == null && table != null) {
            clbUtilizationPanel = new UtilizationTreePanel(project, this, table, report, UtilizationReportTab.clbTitle);
            clbUtilizationPanel.initComponents();
        }
        return clbUtilizationPanel;
    }

    public MatrixPanel getIoUtilizationPanel() {
        ReportTable table = tablesByName.get(UtilizationReportTab.ioUtilizationTitle);
        if (ioUtilizationPanel == null && table != null) {
            ioUtilizationPanel = new MatrixPanel(project, table, UtilizationReportTab.ioUtilizationTitle);
        }
        return ioUtilizationPanel;
    }

    /** Drops the panels built so far; the next request builds them again. */
    public void disposeComponents() {
        for (UtilizationTablePanel panel : tablePanels.values()) {
            panel.cleanup();
        }
        tablePanels.clear();
        if (hierarchyView != null) {
            hierarchyView.cleanup();
            hierarchyView = null;
        }
        if (connectivityPanel != null) {
            connectivityPanel.cleanup();
            connectivityPanel = null;
        }
        if (clbUtilizationPanel != null) {
            clbUtilizationPanel.cleanup();
            clbUtilizationPanel = null;
        }
        connectivityMatrixPanel = null;
        ioUtilizationPanel = null;
    }

    /** Disposes the panels and closes the report in the session. */
    public void cleanup() {
        disposeComponents();
        if (report != null) {
            new ReportAccessor(project.getSession()).closeReport(utilizationName);
            report = null;
        }
        reportTables.clear();
        tablesByName.clear();
        rowsByName.clear();
        itemsByPath.clear();
        tablesByInstance.clear();
        pathsByTable.clear();
    }
}
