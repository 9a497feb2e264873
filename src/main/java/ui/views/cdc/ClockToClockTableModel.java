/*
 * Backs the clock-crossing table. Each row is a ClockPath, and its source, clock and destination
 * indices look up every cell in the current CrossingRules. addRow appends a row, feeds each cell's
 * text to the column widths and watches for repeated single-path groups; a repeat switches
 * getRowTimingObject from timing paths to bus paths. Severity totals are computed lazily over the
 * rows and cached until resetCounts clears them.
 */
package ui.views.cdc;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import ui.data.SelectableObject;
import ui.data.timing.ClockPath;
import ui.data.timing.CrossingRules;
import ui.data.timing.CrossingStyle;
import ui.data.timing.TimingPath;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;

public class ClockToClockTableModel extends BaseCdcTableModel {
  public static final int COLUMN_SEVERITY = 0;
  public static final int COLUMN_ID = 1;
  public static final int COLUMN_DESCRIPTION = 2;
  public static final int COLUMN_DEPTH = 3;
  public static final int COLUMN_EXCEPTION = 4;
  public static final int COLUMN_SOURCE = 5;
  public static final int COLUMN_DESTINATION = 6;
  public static final int COLUMN_CATEGORY = 7;

  /**
   * Rows in insertion order. getRowCount and getValueAt read from this list, not from the row
   * count taken in setData.
   */
  protected Vector<ClockPath> rows;
  /**
   * Cached severity totals. A value of -1 means not yet counted, and countSeverities recomputes
   * all three when any one of them is -1.
   */
  protected int criticalCount = -1;
  protected int warningCount = -1;
  protected int infoCount = -1;
  /**
   * Once set, this flag stays true because no method here sets it back to false. From then on
   * every row, earlier ones included, yields its bus path.
   */
  private boolean useSourcePaths;
  /**
   * Holds the single timing path of each single-path group seen while useSourcePaths is still
   * false.
   */
  private HashSet<TimingPath> seenPaths = new HashSet<>();

  public ClockToClockTableModel(CrossingRules data, ProjectDesignWindow pdw) {
    super(pdw);
    rows = new Vector<ClockPath>();
    initColumns();
    setData(data);
    columnWidths = new int[10];
    Arrays.fill(columnWidths, -1);
  }

  protected void initColumns() {
    columns = new ColumnModel();
    columns.addColumn(createColumn(COLUMN_SEVERITY));
    columns.addColumn(createColumn(COLUMN_ID));
    columns.addColumn(createColumn(COLUMN_DESCRIPTION));
    columns.addColumn(createColumn(COLUMN_DEPTH));
    columns.addColumn(createColumn(COLUMN_EXCEPTION));
    columns.addColumn(createColumn(COLUMN_SOURCE));
    columns.addColumn(createColumn(COLUMN_DESTINATION));
    columns.addColumn(createColumn(COLUMN_CATEGORY));
  }

  /**
   * Gives the header and value class for one COLUMN_ id. An id outside 0 to 7 yields null.
   */
  protected ColumnInfo createColumn(int id) {
    switch (id) {
    case COLUMN_SEVERITY:
      return new ColumnInfo(id, CrossingStyle.class, "Severity");
    case COLUMN_ID:
      return new ColumnInfo(id, String.class, "ID");
    case COLUMN_DESCRIPTION:
      return new ColumnInfo(id, String.class, "Description");
    case COLUMN_DEPTH:
      return new ColumnInfo(id, Integer.class, "Depth");
    case COLUMN_EXCEPTION:
      return new ColumnInfo(id, String.class, "Exception");
    case COLUMN_SOURCE:
      return new ColumnInfo(id, String.class, "Source (From)");
    case COLUMN_DESTINATION:
      return new ColumnInfo(id, String.class, "Destination (To)");
    case COLUMN_CATEGORY:
      return new ColumnInfo(id, String.class, "Category");
    }
    return null;
  }

  @Override
  protected synchronized void setData(CrossingRules data) {
    super.setData(data);
    // Reads the count from this.data, which super.setData has just stored, then tells listeners
    // that the whole table changed.
    rowCount = this.data.countRows();
    fireTableDataChanged();
  }

  @Override
  public synchronized CrossingRules getData() {
    return this.data;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  /**
   * Chooses between the row's bus path group and its single timing path, depending on whether
   * trackDuplicate has already met a repeated path.
   */
  public SelectableObject getRowTimingObject(int row) {
    ClockPath cdcPath = rows.elementAt(row);
    if (useSourcePaths) {
      return cdcPath.getBusPath();
    } else {
      return cdcPath.getTimingPath();
    }
  }

  public void countSeverities() {
    // Skips the recount while all three totals are cached. addRow and removeRow don't clear them,
    // so callers must call resetCounts after changing rows.
    if (criticalCount == -1 || warningCount == -1 || infoCount == -1) {
      criticalCount = 0;
      warningCount = 0;
      infoCount = 0;
      for (ClockPath cpath : rows) {
        // Rows on the default or the unknown clock are left out of every total. So are rows whose
        // severity is null or any value other than the three counted.
        if (cpath.getClockIndex() != this.data.getDefaultClockId() && cpath.getClockIndex() != this.data.getUnknownClockId()) {
          CrossingStyle sev = this.data.getSeverity(cpath.getSourceIndex(), cpath.getClockIndex(), cpath.getDestIndex());
          if (sev == null) {
            continue;
          }
          switch (sev) {
          case CRITICAL:
            criticalCount++;
            break;
          case INFO:
            infoCount++;
            break;
          case WARNING:
            warningCount++;
            break;
          default:
            break;
          }
        }
      }
    }
  }

  public void resetCounts() {
    criticalCount = -1;
    warningCount = -1;
    infoCount = -1;
  }

  public int getCriticalCount() {
    countSeverities();
    return criticalCount;
  }

  public int getWarningCount() {
    countSeverities();
    return warningCount;
  }

  public int getInfoCount() {
    countSeverities();
    return infoCount;
  }

  public ClockPath getRow(int row) {
    return rows.get(row);
  }

  @Override
  public synchronized Object getValueAt(int rowIndex, int columnIndex) {
    // An index past the last row gives null rather than an exception.
    if (rowIndex >= rows.size()) {
      return null;
    }

    Object val = null;
    int columnId = getColumnId(columnIndex);

    int src = rows.elementAt(rowIndex).getSourceIndex();
    int clk = rows.elementAt(rowIndex).getClockIndex();
    int dest = rows.elementAt(rowIndex).getDestIndex();

    switch (columnId) {
    case COLUMN_SEVERITY:
      val = data.getSeverity(src, clk, dest);
      break;
    case COLUMN_ID:
      val = data.getId(src, clk, dest);
      break;
    case COLUMN_DESCRIPTION:
      val = data.getDescription(src, clk, dest);
      break;
    case COLUMN_DEPTH:
      val = data.getDepth(src, clk, dest);
      break;
    case COLUMN_EXCEPTION:
      val = data.getException(src, clk, dest);
      break;
    case COLUMN_SOURCE:
      val = data.getSource(src, clk, dest);
      break;
    case COLUMN_DESTINATION:
      val = data.getDestination(src, clk, dest);
      break;
    case COLUMN_CATEGORY:
      // Category depends only on the clock index, so all rows on one clock share it.
      val = data.getCategory(clk);
      break;

    }

    return val;
  }

  public synchronized void addRow(ClockPath cpath) {
    // The check runs before the row is stored. The first occurrence of a path is only recorded,
    // and a later one flips the model to bus paths.
    trackDuplicate(cpath);
    rows.add(cpath);
    int src = cpath.getSourceIndex();
    int clk = cpath.getClockIndex();
    int dest = cpath.getDestIndex();

    // Each column receives the same text getValueAt would produce for that cell. Severity is given
    // by its name and depth as a decimal string.
    updateColumnWidth(COLUMN_SEVERITY, data.getSeverity(src, clk, dest).getName());
    updateColumnWidth(COLUMN_ID, data.getId(src, clk, dest));
    updateColumnWidth(COLUMN_DESCRIPTION, data.getDescription(src, clk, dest));
    updateColumnWidth(COLUMN_DEPTH, Integer.toString(data.getDepth(src, clk, dest)));
    updateColumnWidth(COLUMN_EXCEPTION, data.getException(src, clk, dest));
    updateColumnWidth(COLUMN_SOURCE, data.getSource(src, clk, dest));
    updateColumnWidth(COLUMN_DESTINATION, data.getDestination(src, clk, dest));
    updateColumnWidth(COLUMN_CATEGORY, data.getCategory(clk));
  }

  public synchronized void removeRow(ClockPath cpath) {
    // Removing a row leaves seenPaths, useSourcePaths and the cached counts unchanged.
    rows.remove(cpath);
  }

  /**
   * Switches rows to their bus paths once a single-path group repeats a path
   * that was already seen.
   */
  private void trackDuplicate(ClockPath row) {
    // Only groups with exactly one path take part. For example, rows for p, q and then p again
    // first record p and q. The second p then sets useSourcePaths and empties the set, and no
    // later row is checked.
    if (!useSourcePaths && row.getBusPath().getPaths().size() == 1) {
      if (seenPaths.contains(row.getBusPath().getPaths().iterator().next())) {
        useSourcePaths = true;
        seenPaths.clear();
      } else {
        seenPaths.add(row.getBusPath().getPaths().iterator().next());
      }
    }
  }

}
