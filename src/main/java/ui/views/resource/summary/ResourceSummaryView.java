package ui.views.resource.summary;

import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.Positionable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.data.reports.ReportTable;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.dashboard.utilization.proto.report.UtilizationProtos.UtilizationReport;
import ui.views.utilization.PercentageAwareModel;

/**
 * The resource utilization summary: one entry per resource type (used, available and percent),
 * shown as a horizontal bar chart of the percentages and as a table. The entries come either from
 * an encoded utilization report or from the utilization report model of a design.
 */
public class ResourceSummaryView {

  /** Gap between two bars of the chart, in pixels. */
  public static int barGap = 10;

  /** Width of one bar of the chart, in pixels. */
  public static int barWidth = 10;

  private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.##");

  /** Bar colors, taken in turn by the entries. */
  private static final Color[] COLORS = {
      new Color(0x4F81BD), new Color(0xC0504D), new Color(0x9BBB59), new Color(0x8064A2),
      new Color(0x4BACC6), new Color(0xF79646), new Color(0x2C4D75), new Color(0x772C2A),
      new Color(0x5F7530), new Color(0x4D3B62), new Color(0x276A7C), new Color(0xB65708)};

  private ResourceSummaryView() {
  }

  /**
   * One resource type of the summary. An entry is its own chart category value, and its
   * highlight carries its bar color.
   */
  public static class UtilizationEntry {
    private final String name;
    private final float used;
    private final float available;
    private final float percent;
    private final Color color;
    private final Highlight highlight;

    public UtilizationEntry(String name, float used, float available, float percent, Color color) {
      this.name = name;
      this.used = used;
      this.available = available;
      this.percent = percent;
      this.color = color;
      this.highlight = new Highlight(name);
    }

    public String getName() {
      return name;
    }

    public float getUsed() {
      return used;
    }

    public float getAvailable() {
      return available;
    }

    /** The utilization in percent, for example 12.5. */
    public float getPercent() {
      return percent;
    }

    public Color getColor() {
      return color;
    }

    public Highlight getHighlight() {
      return highlight;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /** The entries of an encoded report: each resource type with sites available. */
  static List<UtilizationEntry> createEntries(UtilizationReport report) {
    List<UtilizationEntry> entries = new ArrayList<UtilizationEntry>();
    if (report == null) {
      return entries;
    }
    add(entries, "LUT", report.hasLutUsed() ? report.getLutUsed() : report.getLutUsedDefault(),
        report.hasLutAvailable() ? report.getLutAvailable() : report.getLutAvailableDefault(), report.getLutPercent());
    add(entries, "LUTRAM", report.hasLutRamUsed() ? report.getLutRamUsed() : report.getLutRamUsedDefault(),
        report.hasLutRamAvailable() ? report.getLutRamAvailable() : report.getLutRamAvailableDefault(), report.getLutRamPercent());
    add(entries, "FF", report.hasFfUsed() ? report.getFfUsed() : report.getFfUsedDefault(),
        report.hasFfAvailable() ? report.getFfAvailable() : report.getFfAvailableDefault(), report.getFfPercent());
    add(entries, "BRAM", report.hasBramUsed() ? report.getBramUsed() : report.getBramUsedDefault(),
        report.hasBramAvailable() ? report.getBramAvailable() : report.getBramAvailableDefault(), report.getBramPercent());
    add(entries, "URAM", report.hasUramUsed() ? report.getUramUsed() : report.getUramUsedDefault(),
        report.hasUramAvailable() ? report.getUramAvailable() : report.getUramAvailableDefault(), report.getUramPercent());
    add(entries, "DSP", report.hasDspUsed() ? report.getDspUsed() : report.getDspUsedDefault(),
        report.hasDspAvailable() ? report.getDspAvailable() : report.getDspAvailableDefault(), report.getDspPercent());
    add(entries, "IO", report.hasIoUsed() ? report.getIoUsed() : report.getIoUsedDefault(),
        report.hasIoAvailable() ? report.getIoAvailable() : report.getIoAvailableDefault(), report.getIoPercent());
    add(entries, "GT", report.hasGtUsed() ? report.getGtUsed() : report.getGtUsedDefault(),
        report.hasGtAvailable() ? report.getGtAvailable() : report.getGtAvailableDefault(), report.getGtPercent());
    add(entries, "BUFG", report.hasBufgUsed() ? report.getBufgUsed() : report.getBufgUsedDefault(),
        report.hasBufgAvailable() ? report.getBufgAvailable() : report.getBufgAvailableDefault(), report.getBufgPercent());
    add(entries, "MMCM", report.hasMmcmUsed() ? report.getMmcmUsed() : report.getMmcmUsedDefault(),
        report.hasMmcmAvailable() ? report.getMmcmAvailable() : report.getMmcmAvailableDefault(), report.getMmcmPercent());
    add(entries, "PLL", report.hasPllUsed() ? report.getPllUsed() : report.getPllUsedDefault(),
        report.hasPllAvailable() ? report.getPllAvailable() : report.getPllAvailableDefault(), report.getPllPercent());
    add(entries, "PCIe", report.hasPcieUsed() ? report.getPcieUsed() : report.getPcieUsedDefault(),
        report.hasPcieAvailable() ? report.getPcieAvailable() : report.getPcieAvailableDefault(), report.getPciePercent());
    return entries;
  }

  /**
   * The entries of a utilization report model: the site types of its tables, in report order,
   * each once.
   */
  static List<UtilizationEntry> createEntries(PercentageAwareModel model) {
    List<UtilizationEntry> entries = new ArrayList<UtilizationEntry>();
    if (model == null) {
      return entries;
    }
    Set<String> seen = new HashSet<String>();
    for (ReportTable table : model.getReportTables()) {
      List<String> items = model.getTableItems(table);
      if (items == null) {
        continue;
      }
      for (String item : items) {
        if (item == null || !seen.add(item)) {
          continue;
        }
        add(entries, item, model.getUsedCount(item), model.getAvailableCount(item), model.getUtilization(item));
      }
    }
    return entries;
  }

  /** Adds an entry for a resource type with sites available; the others are left out. */
  private static void add(List<UtilizationEntry> entries, String name, float used, float available, float percent) {
    if (available <= 0) {
      return;
    }
    if (percent < 0) {
      percent = used < 0 ? 0 : used * 100f / available;
    }
    entries.add(new UtilizationEntry(name, Math.max(used, 0), available, percent,
        COLORS[entries.size() % COLORS.length]));
  }

  private static String formatCount(float value) {
    return value == (long) value ? Long.toString((long) value) : Float.toString(value);
  }

  /**
   * Chart model with one horizontal bar per entry: the entry on the category axis and its
   * percentage on the value axis.
   */
  public static class UtilizationChartModel extends DefaultChartModel {
    private final CategoryRange<UtilizationEntry> categoryRange = new CategoryRange<UtilizationEntry>();
    private float maxPercent;

    public UtilizationChartModel(UtilizationReport report) {
      this(createEntries(report));
    }

    public UtilizationChartModel(PercentageAwareModel model) {
      this(createEntries(model));
    }

    private UtilizationChartModel(List<UtilizationEntry> entries) {
      super("Utilization");
      for (UtilizationEntry entry : entries) {
        Category<UtilizationEntry> category = new Category<UtilizationEntry>(entry.getName(), entry, categoryRange);
        categoryRange.add(category);
        addPoint(new ChartPoint(entry.getPercent(), category, entry.getHighlight()), false);
        maxPercent = Math.max(maxPercent, entry.getPercent());
      }
      update();
    }

    public CategoryRange<UtilizationEntry> getCategoryRange() {
      return categoryRange;
    }

    /** The largest percentage of the entries; 0 when there are none. */
    public float getMaxPercent() {
      return maxPercent;
    }
  }

  /** Table of the entries: resource, used, available and utilization in percent. */
  public static class UtilizationTableModel extends AbstractTableModel {
    private final List<UtilizationEntry> entries;
    private final String[] columns;

    public UtilizationTableModel(UtilizationReport report, boolean implemented) {
      this(createEntries(report), implemented);
    }

    public UtilizationTableModel(PercentageAwareModel model) {
      this(createEntries(model), true);
    }

    private UtilizationTableModel(List<UtilizationEntry> entries, boolean implemented) {
      this.entries = entries;
      this.columns = new String[] {"Resource", implemented ? "Utilization" : "Estimation", "Available",
          "Utilization %"};
    }

    public UtilizationEntry getEntry(int row) {
      return entries.get(row);
    }

    @Override
    public int getRowCount() {
      return entries.size();
    }

    @Override
    public int getColumnCount() {
      return columns.length;
    }

    @Override
    public String getColumnName(int column) {
      return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
      return column == 0 ? String.class : Float.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
      UtilizationEntry entry = entries.get(row);
      switch (column) {
        case 0:
          return entry.getName();
        case 1:
          return entry.getUsed();
        case 2:
          return entry.getAvailable();
        default:
          return Float.valueOf(Math.round(entry.getPercent() * 100f) / 100f);
      }
    }
  }

  /**
   * The tooltip of a bar: the resource with its used and available counts and percentage. An
   * empty label when the point is not a bar of the chart.
   */
  public static Component createCategorySummary(Chartable point, UtilizationReport report, boolean implemented) {
    JPanel panel = new JPanel(new BorderLayout());
    UtilizationEntry entry = null;
    if (point != null) {
      Positionable y = point.getY();
      if (y instanceof Category && ((Category<?>) y).getValue() instanceof UtilizationEntry) {
        entry = (UtilizationEntry) ((Category<?>) y).getValue();
      }
    }
    if (entry == null) {
      panel.add(new JLabel(""), BorderLayout.CENTER);
      return panel;
    }
    String used = implemented ? "Used" : "Estimated";
    JLabel label = new JLabel("<html><b>" + entry.getName() + "</b><br>" + used + ": "
        + formatCount(entry.getUsed()) + "<br>Available: " + formatCount(entry.getAvailable())
        + "<br>Utilization: " + PERCENT_FORMAT.format(entry.getPercent()) + "%</html>");
    panel.add(label, BorderLayout.CENTER);
    return panel;
  }

  /**
   * The table of the model in a borderless scroller. The pair holds the scroller (the component
   * to add) and the table.
   */
  public static Pair2<Component, FilterableTable2> createTablePanel(UtilizationTableModel model, Resource2 resource) {
    FilterableTable2 table = new FilterableTable2(model, resource);
    table.setupTable();
    ScrollPane scrollPane = new ScrollPane(table);
    ComponentUtils.clearBordersRecursive(scrollPane);
    return new Pair2<Component, FilterableTable2>(scrollPane, table);
  }
}
