/*
 * Table model for the report tree rows, with a column layout chosen by
 * FeatureFlags.useReportConfigs and AppEnvironment.isGuiReportEnabled. It also holds state shared
 * by ReportTreeNode while a tree is built: runsByKey maps a module source file's full path to its
 * out-of-context runs, and visited records the ExpNodes already placed so a child reached twice is
 * added once. clearGroups resets both before a new group is built; after cleanup, resetVisited
 * must run again before isVisited or markVisited.
 */
package ui.dlg.report2;

import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpNode;
import ui.utils.AppEnvironment;
import ui.utils.table.ExpandableTableModel;
import ui.data.common.FeatureFlags;

/**
 * Table model for report data
 */
public class ReportTableModel
    extends ExpandableTableModel {
  public ReportTableModel(List reports) {
    super(reports);
  }

  public void resetVisited() {
    visited = new HashSet<ExpNode>();
  }

  public boolean isVisited(ExpNode node) {
    return visited.contains(node);
  }

  public void markVisited(ExpNode node) {
    visited.add(node);
  }

  @Override
  public String getColumnName(int column) {
    // In configuration mode the three GUI names come first, then the legacy names from Modified
    // on: column 3 gives COLUMN_NAMES[1] "Modified", 4 gives "Size", 5 gives "GUI Report".
    if (FeatureFlags.useReportConfigs()) {
      if (column < COLUMN_NAMES_GUI.length) {
        return COLUMN_NAMES_GUI[column];
      }
      int index = column - COLUMN_NAMES_GUI.length;
      return COLUMN_NAMES[index + 1];
    }
    return COLUMN_NAMES[column];
  }

  @Override
  public int getColumnCount() {
    // Legacy mode has 4 columns; configuration mode has 4 + 3 - 1 = 6. Each drops one more when
    // the GUI report is disabled.
    int length = COLUMN_NAMES.length + (FeatureFlags.useReportConfigs() ? COLUMN_NAMES_GUI.length - 1 : 0);
    if (!AppEnvironment.isGuiReportEnabled()) {
      length--;
    }
    return length;
  }

  @Override
  public Class<?> getColumnClass(int column) {
    // COLUMN_NAMES_GUI.length + 2 - 1 is 4, the Size column in configuration mode, where
    // ReportFileNode returns a Long.
    if (column == (COLUMN_NAMES_GUI.length + 2 - 1)) {
      return Long.class;
    }
    else {
      return super.getColumnClass(column);
    }
  }

  @Override
  public Object getValueAt(int index, int column) {
    return super.getValueAt(index, column);
  }

  static final Color ROW_BACKGROUND = new Color(247, 247, 247);
  static final CellStyle ROW_STYLE = new CellStyle();
  static {
    ROW_STYLE.setBackground(ROW_BACKGROUND);
  }

  public void clearRunsByKey() {
    runsByKey.clear();
  }

  /**
   * Clears the grouping state before a new group of nodes is built: the runs indexed by key and
   * the visited marks.
   */
  public void clearGroups() {
    clearRunsByKey();
    resetVisited();
  }

  /**
   * Runs without a module file or full path are skipped; other runs are appended in call order to
   * the list for their path, so indexing the same run twice lists it twice.
   */
  public void indexRun(Experiment run) {
    SrcFile sfile = run.getModuleFile();
    if (sfile == null) {
      return;
    }
    String key = sfile.getFullPath();
    if (key == null) {
      return;
    }
    List<Experiment> md = (List<Experiment>) runsByKey.get(key);
    if (md == null) {
      md = new ArrayList<Experiment>();
    }
    md.add(run);
    runsByKey.put(key, md);
  }

  @Override
  public void cleanup() {
    // Leaves visited null, so isVisited and markVisited throw NullPointerException until
    // resetVisited is called.
    visited = null;
  }

  public HashMap<String, List<Experiment>> getRunsByKey() {
    // Returns the live map, so changes by callers and later indexRun calls are seen by both sides.
    return runsByKey;
  }

  protected final static int NAME_COLUMN = 0;
  /**
   * Legacy column indices; ReportFileNode also matches MODIFIED_COLUMN and SIZE_COLUMN against the
   * offset index - 3 + 1, so column 3 maps to 1 and column 4 to 2.
   */
  protected final static int MODIFIED_COLUMN = 1;
  protected final static int SIZE_COLUMN = 2;
  protected final static int GUI_REPORT_COLUMN = 3;
  protected final static int EXTRA_COLUMN = 4;

  /**
   * Indices into COLUMN_NAMES_GUI for the columns shown first in configuration mode.
   */
  protected final static int REPORT_COLUMN = 0;
  protected final static int TYPE_COLUMN = 1;
  protected final static int OPTIONS_COLUMN = 2;

  protected final static String[] COLUMN_NAMES = {"Name", "Modified", "Size", "GUI Report"};
  protected final static String[] COLUMN_NAMES_GUI = {"Report", "Type", "Options"};

  private HashMap<String, List<Experiment>> runsByKey = new HashMap<String, List<Experiment>>();

  private HashSet<ExpNode> visited = new HashSet<ExpNode>();
}
